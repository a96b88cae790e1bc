/*
 * Gives a second entry point to the shared helpers: every method except isAppInstalled forwards to
 * ResourceUtils, so ResourceUtils.init must run first. isAppInstalled asks the package manager for
 * the package info and treats a failed lookup as not installed.
 */
package com.lorlenix.wygamesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 应用工具类（同名成员委托给 ResourceUtils）
 */
public class AppUtils {

    public static Context getContext() {
        return ResourceUtils.getContext();
    }

    public static int getResId(String name, String type) {
        return ResourceUtils.getResId(name, type);
    }

    public static String getString(int id) {
        return ResourceUtils.getString(id);
    }

    public static String decodeUrl(String url) {
        return ResourceUtils.decodeUrl(url);
    }

    public static void openBrowser(String url) {
        ResourceUtils.openBrowser(url);
    }

    public static void callPhone(String phone) {
        ResourceUtils.callPhone(phone);
    }

    /**
     * 是否安装了指定包名的应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // A null or empty name returns false without querying the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
