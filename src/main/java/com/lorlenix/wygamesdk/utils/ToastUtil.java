/*
 * Thin entry that forwards to ToastUtils, where a warning shows as the long-duration toast of
 * showError.
 */
package com.lorlenix.wygamesdk.utils;

/**
 * Toast 工具类（委托给 ToastUtils）
 */
public class ToastUtil {

    public static void show(String msg) {
        ToastUtils.show(msg);
    }

    public static void showWarning(String msg) {
        ToastUtils.showError(msg);
    }
}
