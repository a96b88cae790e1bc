/*
 * Extracts a channel string appended to the end of an APK by reading the file backwards.
 * readTrailer checks the four-byte magic and reads the version string, and readPayload continues
 * backwards from the offset it returns to read the flag, length and payload. desDecrypt turns an
 * encrypted payload into plaintext with the caller's key. readChannelFile and getChannel turn
 * every failure into null or the fallback.
 */
package com.lorlenix.channel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Reads a channel id from a specially-formatted trailer at the end of an APK.
 *
 * The trailer is laid out as, from the end of the file backwards:
 *   [magic "MCPT"] [u16 LE: version string length N] [N bytes: version string]
 *   then for version "1.1":
 *   [1 byte: flag (1 = DES encrypted)] [u16 LE: payload length M] [M bytes payload]
 */
public class ChannelReader {

    /**
     * Fixed 8-byte initialization vector for DES/CBC; DES has a 64-bit block, so the IV must be
     * exactly 8 bytes, and the trailer must have been encrypted with the same bytes.
     */
    private static final byte[] IV = new byte[] { 0x01, 0x03, 0x01, 0x04, 0x05, 0x02, 0x00, 0x01 };

    /**
     * Reads the embedded channel id (decrypting with the given key if needed).
     * Returns null if not present or on any error.
     */
    public static String readChannelFile(File apkFile, String appNameOnManifest) {
        // Every failure is caught below and becomes null. That includes a missing trailer or a
        // version other than "1.1" (readPayload then returns null and the String constructor
        // rejects it), a file too short to seek into, and a wrong key.
        try {
            byte[] payload = readPayload(apkFile, appNameOnManifest);
            return new String(payload, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the channel id for the given application context, or
     * {@code fallback} if none is embedded.
     */
    public static String getChannel(Object appContext, String appNameOnManifest, String fallback) {
        String channel = readChannelFile(new File(getApkPath(appContext)), appNameOnManifest);
        // An empty embedded string is treated like no channel, so the fallback is returned in both
        // cases.
        if (channel == null || channel.length() == 0) {
            return fallback;
        }
        return channel;
    }

    /**
     * Reflectively calls {@code getPackageCodePath()} on the given object.
     * This is equivalent to calling {@code context.getPackageCodePath()}.
     */
    private static String getApkPath(Object appContext) {
        try {
            // The method is looked up by name at runtime, so any object with a public no-argument
            // getPackageCodePath returning a String works; if it is missing or throws, the result
            // is null.
            Method m = appContext.getClass().getMethod("getPackageCodePath");
            return (String) m.invoke(appContext);
        } catch (Exception e) {
            return null;
        }
    }

    /** Reads a u16 little-endian value at the given offset in a buffer. */
    private static short readShortLE(byte[] buf, int offset) {
        ByteBuffer bb = ByteBuffer.allocate(2);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // The byte at offset is the low byte, so bytes 0x05, 0x00 give 5; the result is a signed
        // short, ranging from -32768 to 32767.
        bb.put(buf[offset]);
        bb.put(buf[offset + 1]);
        return bb.getShort(0);
    }

    /** Seek + read exactly buf.length bytes (RandomAccessFile.readFully). */
    private static void readAt(RandomAccessFile file, long position, byte[] buf) throws IOException {
        file.seek(position);
        // readFully throws EOFException when fewer than buf.length bytes remain, so a truncated
        // trailer fails instead of leaving the buffer partly filled.
        file.readFully(buf);
    }

    /** DES/CBC decrypt: build DES key from utf-8 key string, decrypt data. */
    private static byte[] desDecrypt(String key, byte[] data) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // DESKeySpec uses the first 8 bytes of the UTF-8 key and throws InvalidKeyException when
        // there are fewer.
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(IV);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
        return cipher.doFinal(data);
    }

    /**
     * Reads the trailer (magic + version string) at the end of the file.
     *
     * @return {absolute offset where the version string starts (or where the magic
     *         would start if it is absent), version string or null}
     */
    private static Object[] readTrailer(RandomAccessFile file) throws IOException {
        byte[] magic = "MCPT".getBytes("UTF-8");
        byte[] magicBuf = new byte[magic.length];
        // Offsets count from the end. For a file of length L, the magic is at L-4, the version
        // length at L-6, and an N-byte version starts at L-6-N; for "1.1" (N = 3) the returned
        // offset is L-9.
        long len = file.length() - magic.length;
        readAt(file, len, magicBuf);
        String version = null;
        if (Arrays.equals(magicBuf, magic)) {
            byte[] lenBuf = new byte[2];
            len -= lenBuf.length;
            readAt(file, len, lenBuf);
            int versionLen = readShortLE(lenBuf, 0);
            len -= versionLen;
            byte[] versionBuf = new byte[versionLen];
            readAt(file, len, versionBuf);
            version = new String(versionBuf, "UTF-8");
        }
        // Without the magic, version stays null and the offset is L-4, which readPayload ignores.
        return new Object[]{Long.valueOf(len), version};
    }

    /**
     * Reads the raw channel payload from the trailer, decrypting if the
     * encrypted flag is set and the file is version "1.1".
     *
     * @return the payload bytes, or null if no trailer is present
     */
    private static byte[] readPayload(File apkFile, String appNameOnManifest) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        try (RandomAccessFile file = new RandomAccessFile(apkFile, "r")) {
            Object[] trailer = readTrailer(file);
            long len = ((Long) trailer[0]).longValue();
            String version = (String) trailer[1];
            byte[] payload = null;
            // Reading continues backwards from the version string: with it at L-9, the flag is at
            // L-10, the payload length at L-12, and an M-byte payload starts at L-12-M.
            if ("1.1".equals(version)) {
                byte[] flagsBuf = new byte[1];
                len -= flagsBuf.length;
                readAt(file, len, flagsBuf);
                boolean encrypted = (flagsBuf[0] == 0x01);
                byte[] lenBuf = new byte[2];
                len -= lenBuf.length;
                readAt(file, len, lenBuf);
                int payloadLen = readShortLE(lenBuf, 0);
                len -= payloadLen;
                payload = new byte[payloadLen];
                readAt(file, len, payload);
                // An encrypted payload comes back undecrypted when no key is given.
                if (encrypted && appNameOnManifest != null && appNameOnManifest.length() > 0) {
                    payload = desDecrypt(appNameOnManifest, payload);
                }
            }
            return payload;
        }
    }
}
