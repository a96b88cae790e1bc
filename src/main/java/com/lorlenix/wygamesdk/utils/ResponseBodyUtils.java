/*
 * Turns request JSON into the exact bytes that are both sent and signed, builds the X-Sign value
 * from those bytes plus SdkConfig.appSecret, reads response bodies as text, and URL-decodes values
 * taken from command URLs. Call encode once and use its result for both sign and the request body,
 * because the signature covers bytes, not the string. Every read method ends in readString, so a
 * given ResponseBody can be read by only one of them, and only once.
 */
package com.lorlenix.wygamesdk.utils;

import com.lorlenix.wygamesdk.config.SdkConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;

/**
 * Request body bytes, their signature, and reading of response bodies.
 */
public class ResponseBodyUtils {

    /**
     * A fixed charset keeps the signed bytes independent of the platform's default encoding.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The JSON as UTF-8 bytes: the bytes sent are the bytes signed.
     */
    public static byte[] encode(String json) {
        return json.getBytes(UTF_8);
    }

    /**
     * Value of the X-Sign header: lower-case hex MD5 of the body bytes followed by the UTF-8 bytes
     * of the app secret.
     */
    public static String sign(byte[] body) {
        byte[] secret = SdkConfig.appSecret.getBytes(UTF_8);
        // Order matters: body first, then secret. For example, a 10-byte body and a 6-byte secret
        // give a 16-byte buffer with the secret at offsets 10 to 15.
        byte[] data = new byte[body.length + secret.length];
        System.arraycopy(body, 0, data, 0, body.length);
        System.arraycopy(secret, 0, data, body.length, secret.length);
        return EncryptUtils.md5Hex(data);
    }

    /**
     * The whole body as UTF-8 text; the body is consumed and closed.
     */
    public static String readString(ResponseBody body) throws IOException {
        return body.string();
    }

    /**
     * This and the four methods below are aliases that behave exactly like readString.
     */
    public static String toText(ResponseBody body) throws IOException {
        return readString(body);
    }

    public static String getBodyString(ResponseBody body) throws IOException {
        return readString(body);
    }

    public static String bodyToString(ResponseBody body) throws IOException {
        return readString(body);
    }

    public static String readBody(ResponseBody body) throws IOException {
        return readString(body);
    }

    public static String toJsonString(ResponseBody body) throws IOException {
        return readString(body);
    }

    /**
     * URL-decodes a value taken from a page's command URL, e.g. the WeChat app id.
     */
    public static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available in Java, so this branch exists only to satisfy the checked
            // exception and returns the raw value.
            return value;
        }
    }

    /**
     * Alias of decode.
     */
    public static String parseAppId(String value) {
        return decode(value);
    }
}
