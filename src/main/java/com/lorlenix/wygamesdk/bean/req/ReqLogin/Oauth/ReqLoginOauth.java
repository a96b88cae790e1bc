/*
 * Immutable third-party login block. It joins the app id, the user's id, token and profile, and an
 * ssoid, all passed to the constructor.
 */
package com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth;

/**
 * 第三方授权登录 (fusion login)
 */
public class ReqLoginOauth {

    private ReqLoginOauthApp app;
    private ReqLoginOauthUser user;
    private String ssoid;

    public ReqLoginOauth(ReqLoginOauthApp app, ReqLoginOauthUser user, String ssoid) {
        this.app = app;
        this.user = user;
        this.ssoid = ssoid;
    }
}
