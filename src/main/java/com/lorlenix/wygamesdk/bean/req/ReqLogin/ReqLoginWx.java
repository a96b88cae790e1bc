/*
 * WeChat login data: an appid and a code, both set by the caller.
 */
package com.lorlenix.wygamesdk.bean.req.ReqLogin;

/**
 * 微信登录
 */
public class ReqLoginWx {

    private String appid;
    private String code;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
