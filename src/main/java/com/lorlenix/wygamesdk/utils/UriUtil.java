/*
 * Alias of UriParamUtil.getParam, so an absent key also reads as the empty string.
 */
package com.lorlenix.wygamesdk.utils;

import android.net.Uri;

/**
 * Uri 参数读取（委托给 UriParamUtil）
 */
public class UriUtil {

    public static String getQueryParameter(Uri uri, String key) {
        return UriParamUtil.getParam(uri, key);
    }
}
