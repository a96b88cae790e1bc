/*
 * Pairs the order to create with the paying user's id and token and a timestamp string, the same
 * three-part shape as the order query body.
 */
package com.lorlenix.wygamesdk.bean.req.ReqCreateOrder;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

/**
 * 下单请求
 */
public class ReqCreateOrderBody {

    private ReqCreateOrder order;
    private ReqBodyUser user;
    private String timestamp;

    public void setOrder(ReqCreateOrder order) {
        this.order = order;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
