/*
 * Third-party user id and token, plus profile details in extend, all set once in the constructor.
 */
package com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth;

/**
 * 第三方授权登录: user
 */
public class ReqLoginOauthUser {

    private String id;
    private String token;
    private ReqLoginOauthUserExtend extend;

    public ReqLoginOauthUser(String id, String token, ReqLoginOauthUserExtend extend) {
        this.id = id;
        this.token = token;
        this.extend = extend;
    }
}
