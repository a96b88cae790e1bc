/*
 * Reads one query parameter from a Uri and returns an empty string instead of null when the key is
 * absent, so callers can use isEmpty or equals without null checks.
 */
package com.lorlenix.wygamesdk.utils;

import android.net.Uri;

/**
 * Uri 参数读取
 */
public class UriParamUtil {

    /**
     * 读取查询参数，缺少时返回 ""
     */
    public static String getParam(Uri uri, String key) {
        String value = uri.getQueryParameter(key);
        return value == null ? "" : value;
    }
}
