/*
 * Keeps colour and alpha as raw strings, so the code that paints the marquee must parse them and
 * handle null.
 */
package com.lorlenix.wygamesdk.subscribe.MqttMessage;

/**
 * Background colour (#RRGGBB) and alpha (0 to 1) of a marquee.
 */
public class MqttMessageStyleBackGround {
    private String color;
    private String alpha;

    public String getColor() {
        return color;
    }

    public String getAlpha() {
        return alpha;
    }
}
