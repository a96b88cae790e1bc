/*
 * Reads and writes whole small text files by name directly under the external storage root, always
 * as UTF-8. Failures are logged and swallowed: reading yields "" and writing does nothing, so a
 * caller cannot tell a missing file from an empty one.
 */
package com.lorlenix.wygamesdk.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 外部存储根目录下的小文件读写
 */
public class FileUtils {

    /**
     * Neither method checks the mount state, so callers can check it here first.
     */
    public static boolean isExternalStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 读取文件内容（UTF-8），不存在或失败时返回 ""
     */
    public static String readFile(String name) {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        if (!file.exists()) {
            return "";
        }
        try {
            FileInputStream in = new FileInputStream(file);
            // The buffer is sized from the file length. An empty file gives a zero-length buffer,
            // n is not positive, and "" is returned.
            byte[] buf = new byte[(int) file.length()];
            int n = in.read(buf);
            in.close();
            return n > 0 ? new String(buf, 0, n, "UTF-8") : "";
        } catch (Exception e) {
            LogUtils.log("read file error: " + e);
            return "";
        }
    }

    public static void writeFile(String name, String content) {
        try {
            FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name));
            out.write(content.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            LogUtils.log("write file error: " + e);
        }
    }
}
