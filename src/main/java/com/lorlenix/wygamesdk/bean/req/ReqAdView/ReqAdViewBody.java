/*
 * Groups one ad statistics entry with the requesting user's id and token and a timestamp string.
 * Each part is set separately before use.
 */
package com.lorlenix.wygamesdk.bean.req.ReqAdView;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

/**
 * 广告统计请求
 */
public class ReqAdViewBody {

    private ReqAdView adview;
    private ReqBodyUser user;
    private String timestamp;

    public void setAdview(ReqAdView adview) {
        this.adview = adview;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
