/*
 * Forwards decoding to ResponseBodyUtils.decode and returns its result as is.
 */
package com.lorlenix.wygamesdk.utils;

/**
 * 命令链接参数解码（如 app_wx_login 后的微信 AppId）
 */
public class EncodeUtil {

    public static String decode(String value) {
        return ResponseBodyUtils.decode(value);
    }
}
