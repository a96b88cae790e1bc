/*
 * Downloads images over HTTP with ten-second connect and read timeouts and decodes them into
 * bitmaps. load, loadImage and loadBackground start a new thread per call; that thread fetches the
 * bitmap and posts the result to the main looper, because views may only be touched there. A
 * failed download leaves the view unchanged. saveBitmap writes a bitmap as PNG into the app's own
 * pictures directory.
 */
package com.lorlenix.wygamesdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载工具类
 */
public class ImageLoader {

    /**
     * Bound to the main looper, so results from worker threads reach views on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 同步下载图片（勿在主线程调用），失败返回 null
     */
    public static Bitmap loadBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, so a bad image also yields
            // null.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            LogUtils.log("load image error: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 后台下载，主线程设置为图片（asBackground 时设置为背景）
     */
    private static void fetch(final String url, final View view, final boolean asBackground) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(url);
                // Nothing is posted on failure, so the view keeps whatever it already showed.
                if (bitmap == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only load passes false, and it always passes an ImageView, so the cast
                        // in the else branch holds.
                        if (asBackground) {
                            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
                        } else {
                            ((ImageView) view).setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    public static void load(String url, ImageView imageView) {
        fetch(url, imageView, false);
    }

    public static void loadImage(String url, ImageView imageView) {
        load(url, imageView);
    }

    public static void loadBackground(String url, View view) {
        fetch(url, view, true);
    }

    /**
     * 保存图片到应用的图片目录
     */
    public static boolean saveBitmap(Bitmap bitmap) {
        File dir = ResourceUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Returns false when external storage gives no directory or the directory cannot be
        // created.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        File file = new File(dir, "wy_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is passed, but PNG is lossless, so the value does not change the output.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return saved;
        } catch (Exception e) {
            LogUtils.log("save image error: " + e);
            return false;
        }
    }
}
