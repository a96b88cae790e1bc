/*
 * Forwards to LogUtils.log, so messages get its debug level and tag.
 */
package com.lorlenix.wygamesdk.utils;

/**
 * 日志工具类（委托给 LogUtils）
 */
public class LogUtil {

    public static void log(String msg) {
        LogUtils.log(msg);
    }
}
