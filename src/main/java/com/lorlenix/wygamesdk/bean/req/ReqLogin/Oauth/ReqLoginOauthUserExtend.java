/*
 * Profile details from the third-party account: name, avatar, gender and mobile, stored as given
 * and fixed after construction. Gender is free text.
 */
package com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth;

/**
 * 第三方授权登录: user details
 */
public class ReqLoginOauthUserExtend {

    private String name;
    private String avatar;
    private String gender;
    private String mobile;

    public ReqLoginOauthUserExtend(String name, String avatar, String gender, String mobile) {
        this.name = name;
        this.avatar = avatar;
        this.gender = gender;
        this.mobile = mobile;
    }
}
