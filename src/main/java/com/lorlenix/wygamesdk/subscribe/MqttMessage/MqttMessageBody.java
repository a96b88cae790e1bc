/*
 * Holds one pushed message as plain fields with getters only, so values reach it from outside
 * rather than through setters. The type string decides which of the other fields matter; style,
 * click and buttons hold further objects from the same package.
 */
package com.lorlenix.wygamesdk.subscribe.MqttMessage;

import java.util.List;

/**
 * One pushed message; type selects red_dot, marquee, alert, popup, ucenter, offline or system.
 */
public class MqttMessageBody {
    /**
     * type, is_alpha and close_button start as "", so reading them before they are filled gives an
     * empty string, while every other field is null until filled.
     */
    private String type = "";
    private String action;
    private String url;
    private String retry;
    private String icon_url;
    private String title;
    private String message;
    private String is_alpha = "";
    private String close_button = "";
    private String shade_close;
    private MqttMessageStyle style;
    /**
     * Settings that look numeric, such as speed and count, are kept as strings, so callers must
     * parse them and handle null.
     */
    private String speed;
    private String count;
    private String position;
    private String direction;
    private MqttMessageClick click;
    private List<MqttMessageButtons> buttons;

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }

    public String getRetry() {
        return retry;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getIs_alpha() {
        return is_alpha;
    }

    public String getClose_button() {
        return close_button;
    }

    public String getShade_close() {
        return shade_close;
    }

    public MqttMessageStyle getStyle() {
        return style;
    }

    public String getSpeed() {
        return speed;
    }

    public String getCount() {
        return count;
    }

    public String getPosition() {
        return position;
    }

    public String getDirection() {
        return direction;
    }

    public MqttMessageClick getClick() {
        return click;
    }

    public List<MqttMessageButtons> getButtons() {
        return buttons;
    }
}
