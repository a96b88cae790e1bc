package com.lorlenix.wygamesdk.bean.req.ReqWxBind;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

/**
 * 微信绑定请求
 */
public class ReqWxBindBody {

    private ReqBodyUser user;
    private ReqWxBindWeixin weixin;
    private String timestamp;

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setWeixin(ReqWxBindWeixin weixin) {
        this.weixin = weixin;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
