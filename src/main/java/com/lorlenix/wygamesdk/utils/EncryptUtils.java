/*
 * Turns text into its UTF-8 bytes, digests them with MD5 and writes the 16-byte digest as 32
 * lower-case hex characters.
 */
package com.lorlenix.wygamesdk.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Password hashing: passwords leave the device only as MD5.
 */
public class EncryptUtils {

    /**
     * Lower-case hex MD5 of the UTF-8 text, e.g. "123456" gives "e10adc3949ba59abbe56e057f20f883e".
     */
    public static String encrypt(String text) {
        return md5Hex(text.getBytes(Charset.forName("UTF-8")));
    }

    static String md5Hex(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes to two digits, so -1 prints as "ff" and
                // not as the sign-extended "ffffffff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 provider becomes an unchecked exception, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
