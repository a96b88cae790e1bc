/*
 * Drives DownloadService with a download URL extra. It checks that the service queues a
 * DownloadManager request aimed at the public Downloads folder. Once the download is reported
 * complete, the service should start an install activity for the APK through the app's
 * FileProvider. A second test runs DownloadRunnable with a null intent, as after a sticky restart,
 * and expects no request.
 */
package com.lorlenix.wygamesdk.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.lorlenix.wygamesdk.GameSteps;
import com.lorlenix.wygamesdk.TestBackend;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * An APK link handed to DownloadService: queued into Downloads, installed when the download ends.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void apkIsDownloadedIntoDownloadsAndInstalledFromThere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // one external storage root, as on a device
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        Intent start = new Intent().putExtra(GameSteps.string("key_download_url"), "http://127.0.0.1:9/files/game.apk");
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request is queued off the calling thread, so the test polls until the shadow
        // DownloadManager holds one.
        TestBackend.await(() -> shadowOf(dm).getRequestCount() == 1);
        // The expected file name matches the last segment of the URL, game.apk.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "game.apk");
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        assertEquals(apk, new File(shadowOf(request).getDestination().getPath()));

        // Creates the empty APK so the install step has a real file to point at.
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://" + app.getPackageName() + ".fileprovider", install.getData().toString().substring(0, install.getData().toString().indexOf('/', 10)));
    }

    @Test
    public void stickyRestartWithNoIntentStartsNothing() {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        new DownloadRunnable(service, null).run();
        DownloadManager dm = (DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(dm).getRequestCount());
    }
}
