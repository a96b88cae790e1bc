/*
 * Wraps one role with the user's id and token and a timestamp, the same shape as the order query
 * and order creation bodies.
 */
package com.lorlenix.wygamesdk.bean.req.ReqSendRoleInfo;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

/**
 * 角色信息上报请求
 */
public class ReqSendRoleInfoBody {

    private ReqSendRoleInfo role;
    private ReqBodyUser user;
    private String timestamp;

    public void setRole(ReqSendRoleInfo role) {
        this.role = role;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
