/*
 * One app-wide store of small settings in the private preferences file wy_sdk_data, reached
 * through getInstance. Every call looks the file up again through ResourceUtils.getContext(), so
 * that context must exist before any read or write. Writes use apply(), which updates the
 * in-memory values at once and saves to disk in the background, so a read right after a put sees
 * the new value.
 */
package com.lorlenix.wygamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 */
public class SpUtils {

    private static final String FILE_NAME = "wy_sdk_data";
    private static final SpUtils instance = new SpUtils();

    public static SpUtils getInstance() {
        return instance;
    }

    /**
     * 每次取当前应用上下文的同一个文件（系统会缓存实例）
     */
    private SharedPreferences sp() {
        return ResourceUtils.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 按值的类型保存（String、Boolean、Long、Integer，其余存其字符串）
     */
    public void put(String key, Object value) {
        // Strings fall to the last branch unchanged, and a null value also lands there and is
        // stored as the text "null".
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public String get(String key) {
        return getString(key);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as the empty string, never null.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public Long getLong(String key) {
        // Reads only values saved as long, for example by put with a Long; a missing key gives 0.
        return sp().getLong(key, 0L);
    }
}
