/*
 * Holds only the app id, fixed at construction.
 */
package com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth;

/**
 * 第三方授权登录: app
 */
public class ReqLoginOauthApp {

    private String id;

    public ReqLoginOauthApp(String id) {
        this.id = id;
    }
}
