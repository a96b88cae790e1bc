/*
 * Groups the text colour string with a nested font object. Either may be null until filled, so
 * readers should check before use.
 */
package com.lorlenix.wygamesdk.subscribe.MqttMessage;

/**
 * Text colour (#RRGGBB) and font of a marquee.
 */
public class MqttMessageStyleText {
    private String color;
    private MqttMessageStyleTextFont font;

    public String getColor() {
        return color;
    }

    public MqttMessageStyleTextFont getFont() {
        return font;
    }
}
