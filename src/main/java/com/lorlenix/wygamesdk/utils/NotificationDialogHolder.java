/*
 * Posts system notifications from any thread by moving to the main looper. If notifications are
 * turned off for the app and an activity is showing, it then shows a confirm dialog whose confirm
 * button opens the app's notification settings. The dialog lives in a static field read by both
 * click listeners, so a later dialog replaces the reference. Notification ids come from a static
 * counter shared by every instance.
 */
package com.lorlenix.wygamesdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;

import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.view.CustomMyDialog;

/**
 * 系统通知推送；通知被关闭时提示用户去设置中打开
 */
public class NotificationDialogHolder {

    private static final String CHANNEL_ID = "wy_push";
    /**
     * Starts at 1 and grows by one per notification, so each one posts under a new id instead of
     * replacing the last.
     */
    private static int notificationId = 1;
    static Dialog dialog;
    private final Context context;

    public NotificationDialogHolder(Context context) {
        this.context = context;
    }

    /**
     * 发出一条系统通知（可在任意线程调用）
     */
    public void show(final String title, final String message, final Bitmap icon) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Channels exist only from Android O. The same channel id is used every time, so
                // all notifications share one channel named with the current title.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
                }
                // The small icon is a platform drawable, and setAutoCancel removes the
                // notification once it is tapped.
                nm.notify(notificationId++, new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(android.R.drawable.ic_dialog_info)
                        .setLargeIcon(icon)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .build());
                // The check runs after notify, so the notification is posted even when the user
                // will not see it. The dialog needs a current activity to attach to.
                if (!NotificationManagerCompat.from(context).areNotificationsEnabled() && SdkController.currentActivity != null) {
                    dialog = new CustomMyDialog(2, SdkController.currentActivity,
                            ResourceUtils.getString(ResourceUtils.getResId("wy_notification_title", "string")),
                            ResourceUtils.getString(ResourceUtils.getResId("wy_notification_hint", "string")),
                            new OpenSettingsListener(), new DismissListener(), null,
                            ResourceUtils.getString(ResourceUtils.getResId("wy_game_confirm", "string")),
                            ResourceUtils.getString(ResourceUtils.getResId("wy_game_cancel", "string")), "");
                    dialog.show();
                }
            }
        });
    }

    /**
     * 打开本应用的通知设置页
     */
    public static void openSettings(Context context) {
        // The package extra points the settings screen at this app. NEW_TASK is needed because
        // callers may pass a context that is not an activity, such as the application context.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 清除本应用已发出的通知
     */
    public static void dismissAll(Activity activity) {
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    static final class OpenSettingsListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Dismisses the current dialog, then opens the notification settings from the
            // application context.
            NotificationDialogHolder.dialog.dismiss();
            NotificationDialogHolder.openSettings(ResourceUtils.getContext());
        }
    }

    static final class DismissListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Closes the shared dialog without showing another one.
            NotificationDialogHolder.dialog.dismiss();
        }
    }
}
