/*
 * Keeps the size as a string, so callers parse it themselves.
 */
package com.lorlenix.wygamesdk.subscribe.MqttMessage;

/**
 * Font size of a marquee text, in sp.
 */
public class MqttMessageStyleTextFont {
    private String size;

    public String getSize() {
        return size;
    }
}
