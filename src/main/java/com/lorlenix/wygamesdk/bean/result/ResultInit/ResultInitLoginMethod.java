package com.lorlenix.wygamesdk.bean.result.ResultInit;

/**
 * 首次登录方式 (type account/visitor/mobile/weixin/one_click)
 */
public class ResultInitLoginMethod {

    private String type;
    private String image;
    private String text;
    private String text_color;

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public String getText_color() {
        return text_color;
    }
}
