/*
 * Wraps the id of the order to query with the user's id and token and a timestamp; any part left
 * unset stays null.
 */
package com.lorlenix.wygamesdk.bean.req.ReqCheckOrder;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

/**
 * 查询订单请求
 */
public class ReqCheckOrderBody {

    private ReqCheckOrder order;
    private ReqBodyUser user;
    private String timestamp;

    public void setOrder(ReqCheckOrder order) {
        this.order = order;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
