/*
 * The signed-in user's id and token, attached to bodies for actions tied to an account.
 */
package com.lorlenix.wygamesdk.bean.req.ReqPublicBody;

/**
 * 请求公共参数: user
 */
public class ReqBodyUser {

    private String id;
    private String token;

    public void setId(String id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
