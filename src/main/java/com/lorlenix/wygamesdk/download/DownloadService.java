/*
 * Downloads an APK with the system DownloadManager and opens the package installer once the file
 * is complete. Each start command gives its intent to a DownloadRunnable thread, which stores the
 * URL in downloadUrl and calls startDownload; that method enqueues the request and keeps its id.
 * The receiver registered in onCreate listens for ACTION_DOWNLOAD_COMPLETE, and
 * checkDownloadStatus queries the kept id and installs the file on success. The URL, manager and
 * id are shared fields, so checkDownloadStatus only works after startDownload has run.
 */
package com.lorlenix.wygamesdk.download;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;

import java.io.File;

/**
 * 下载服务
 * 监听下载完成广播，下载完成后执行安装
 */
public class DownloadService extends Service {

    /**
     * 下载apk地址
     */
    String downloadUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        // 注册下载广播
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on the main thread, so the intent is handled on a new thread; every
        // start overwrites downloadUrl and downloadId, so only the most recent download is
        // tracked.
        new Thread(new DownloadRunnable(this, intent)).start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not stay registered after
        // the service is gone.
        unregisterReceiver(downloadReceiver);
    }

    private DownloadManager downloadManager;

    /**
     * Id of the last enqueued request; checkDownloadStatus filters by it, so a completion
     * broadcast for any other download finds this one not yet successful and does nothing.
     */
    private long downloadId;

    /**
     * 监听下载完成的广播
     */
    private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

    /**
     * 开始下载APK
     */
    final void startDownload() {
        // 创建下载任务
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));

        // 移动网络情况下是否允许漫游
        request.setAllowedOverRoaming(false);

        // 在通知栏中显示，默认就是显示的
        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl)));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);

         // sdcard的目录下的download文件夹，必须设置
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadUrl.substring(downloadUrl.lastIndexOf("/")));


        // 将下载任务加入下载队列，否则不会进行下载
        downloadManager = (DownloadManager) ResourceUtils.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned id is what checkDownloadStatus later queries; a download can only be
        // checked after this call.
        downloadId = downloadManager.enqueue(request);

        // 显示下载提示
        ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("wy_download_start", "string")));
    }

    /**
     * 安装APK
     * @param file 安装包文件
     */
    private void installApk(File file) {
        // If the downloaded file is not there, no installer is opened and nothing is reported.
        if(!file.exists()) {
            return;
        }

        // 跳转到安装页面
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 适配Android 7.0文件读取
            uri = FileProvider.getUriForFile(ResourceUtils.getContext(), ResourceUtils.getContext().getPackageName() + ".fileprovider", file);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            uri = Uri.fromFile(file);
            // NEW_TASK is needed because the activity is started from a context that is not an
            // activity.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        ResourceUtils.getContext().startActivity(installIntent);
    }

    final void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        // moveToFirst is false when no row exists for the id; then, as with any status other than
        // successful, the service keeps running and waits for the next broadcast.
        if (c.moveToFirst() && DownloadManager.STATUS_SUCCESSFUL == c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
            // 下载到本地后的文件路径
            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + downloadUrl.substring(downloadUrl.lastIndexOf("/"));
            // The path is the public Downloads folder plus the same name used as the destination
            // in startDownload; the service stops itself only after a successful download.
            installApk(new File(filePath));
            // 下载完了自动关闭
            stopSelf();
        }
        // The cursor is closed on both paths.
        c.close();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound, so no binder is returned.
        return null;
    }
}
