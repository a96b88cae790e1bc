package com.lorlenix.wygamesdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Download-complete broadcast: the service checks its download and installs it when done.
 */
class DownloadReceiver extends BroadcastReceiver {

    final DownloadService service;

    DownloadReceiver(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.checkDownloadStatus();
    }
}
