/*
 * Immutable pair of uid and token handed to the game after login; both are fixed in the
 * constructor.
 */
package com.lorlenix.wygamesdk.bean.cp;

/**
 * 登录结果, passed to the game.
 */
public class LoginInfo {

    private String uid;
    private String token;

    public LoginInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
