/*
 * Runs on a worker thread for each start of DownloadService: it reads the APK address from the
 * start intent into the service's shared downloadUrl field, then asks the service to enqueue the
 * download.
 */
package com.lorlenix.wygamesdk.download;

import android.content.Intent;

import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

class DownloadRunnable implements Runnable {

    final DownloadService service;

    final Intent intent;

    DownloadRunnable(DownloadService service, Intent intent) {
        this.service = service;
        this.intent = intent;

    }

    @Override
    public void run() {
        // A sticky restart after the service was killed delivers no intent
        if (intent == null) {
            return;
        }
        // 获取下载地址
        service.downloadUrl = intent.getStringExtra(ResourceUtils.getString(ResourceUtils.getResourceId("key_download_url", "string")));
        LogUtils.log("下载地址：" + service.downloadUrl);
        service.startDownload();
    }
}
