/*
 * Pairs the label of one alert button with the click it triggers, and both stay null until filled.
 */
package com.lorlenix.wygamesdk.subscribe.MqttMessage;

/**
 * One alert button.
 */
public class MqttMessageButtons {
    private String label;
    private MqttMessageClick click;

    public String getLabel() {
        return label;
    }

    public MqttMessageClick getClick() {
        return click;
    }
}
