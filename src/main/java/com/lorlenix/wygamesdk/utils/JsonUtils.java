/*
 * Parses response text with one shared Gson that carries JsonTypeAdapter, so null strings read as
 * "". formatJson builds a fresh Gson on each call, parses the text into a tree and prints it
 * indented.
 */
package com.lorlenix.wygamesdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

/**
 * Response parsing.
 */
public class JsonUtils {

    private static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(new JsonTypeAdapter()).create();

    /**
     * Null when the text is empty or not JSON of that shape.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Indented form of a JSON text, for display.
     */
    public static String formatJson(String json) {
        // Invalid JSON throws here, since unlike fromJson nothing is caught. Characters such as <
        // and = are kept as written instead of being escaped.
        return new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(JsonParser.parseString(json));
    }
}
