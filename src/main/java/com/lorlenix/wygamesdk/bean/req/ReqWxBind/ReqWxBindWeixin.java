package com.lorlenix.wygamesdk.bean.req.ReqWxBind;

/**
 * 微信绑定
 */
public class ReqWxBindWeixin {

    private String code;
    private String appid;

    public void setCode(String code) {
        this.code = code;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
