/*
 * Shows toasts from any thread. A call on the main thread shows at once, and a call from any other
 * thread is posted to a handler on the main looper. The public methods differ only in short or
 * long duration, and all use ResourceUtils.getContext().
 */
package com.lorlenix.wygamesdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具类（任意线程可调用，在主线程显示）
 */
public class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so posted work always runs on the UI thread,
     * whichever thread first touches this class.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static void show(final String msg, final int duration) {
        // Comparing loopers skips the post when the call is already on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ResourceUtils.getContext(), msg, duration).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ResourceUtils.getContext(), msg, duration).show();
                }
            });
        }
    }

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showError(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }
}
