/*
 * Both fields start null and there are no setters, so values come only from filling the fields
 * from outside.
 */
package com.lorlenix.wygamesdk.subscribe.MqttMessage;

/**
 * What a tap does: action (close, exit, jump) and the url of a jump.
 */
public class MqttMessageClick {
    private String action;
    private String url;

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }
}
