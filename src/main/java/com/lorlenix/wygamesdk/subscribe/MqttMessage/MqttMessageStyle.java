/*
 * Holds the display size and sub-styles of an MQTT message. Width and height are strings that
 * default to the screen size read from DensityUtil when the object is built. The background and
 * text styles start null until they are set.
 */
package com.lorlenix.wygamesdk.subscribe.MqttMessage;

import com.lorlenix.wygamesdk.utils.DensityUtil;

public class MqttMessageStyle {

    // 宽度
    private String width = String.valueOf(DensityUtil.getScreenWidth());
    // 高度
    private String height = String.valueOf(DensityUtil.getScreenHeight());
    // 背景
    private MqttMessageStyleBackGround background;
    // 文字区域
    private MqttMessageStyleText text;


    public MqttMessageStyleBackGround getBackground() {
        return background;
    }

    public String getHeight() {
        return height;
    }

    public MqttMessageStyleText getText() {
        return text;
    }

    public String getWidth() {
        return width;
    }

    public void setBackground(MqttMessageStyleBackGround background) {
        this.background = background;
    }

    /**
     * Stores the value as given with no parsing or check, so any string, including null, replaces
     * the screen-size default.
     */
    public void setHeight(String height) {
        this.height = height;
    }

    public void setText(MqttMessageStyleText text) {
        this.text = text;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
