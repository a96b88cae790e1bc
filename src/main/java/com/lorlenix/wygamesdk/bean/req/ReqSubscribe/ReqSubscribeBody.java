/*
 * Holds only the user's id and token and a timestamp; the request carries nothing else.
 */
package com.lorlenix.wygamesdk.bean.req.ReqSubscribe;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

/**
 * 订阅请求
 */
public class ReqSubscribeBody {

    private ReqBodyUser user;
    private String timestamp;

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
