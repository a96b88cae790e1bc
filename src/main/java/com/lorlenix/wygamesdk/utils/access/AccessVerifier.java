/*
 * Emulator check through a shared instance. verify walks a fixed table of build properties and
 * substrings; the first property that contains its substring is reported to the callback as "NAME:
 * value", and verify returns true. The context argument is never read.
 */
package com.lorlenix.wygamesdk.utils.access;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器检测：按系统构建信息判断，命中的特征通过回调告知
 */
public class AccessVerifier {

    private static final AccessVerifier instance = new AccessVerifier();

    public static AccessVerifier getInstance() {
        return instance;
    }

    /**
     * 返回 true 表示运行在模拟器上
     */
    public boolean verify(Context context, StringCallback callback) {
        String[][] checks = {
                {"FINGERPRINT", Build.FINGERPRINT, "generic"},
                {"FINGERPRINT", Build.FINGERPRINT, "unknown"},
                {"MODEL", Build.MODEL, "google_sdk"},
                {"MODEL", Build.MODEL, "Emulator"},
                {"MODEL", Build.MODEL, "Android SDK built for"},
                {"MANUFACTURER", Build.MANUFACTURER, "Genymotion"},
                {"HARDWARE", Build.HARDWARE, "goldfish"},
                {"HARDWARE", Build.HARDWARE, "ranchu"},
                {"PRODUCT", Build.PRODUCT, "sdk_gphone"},
        };
        for (String[] check : checks) {
            // The match is a case-sensitive substring test, and null build values are skipped. For
            // example, HARDWARE "ranchu" sends "HARDWARE: ranchu" and returns true without
            // checking later rows. When nothing matches, the callback is never called.
            if (check[1] != null && check[1].contains(check[2])) {
                callback.onMessage(check[0] + ": " + check[1]);
                return true;
            }
        }
        return false;
    }
}
