/*
 * Real-name check: real_id and real_name as entered, sent with the user's id and token and a
 * timestamp. The class stores them as given, with no format check.
 */
package com.lorlenix.wygamesdk.bean.req.ReqRealName;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

/**
 * 实名认证请求
 */
public class ReqRealNameBody {

    private String real_id;
    private String real_name;
    private ReqBodyUser user;
    private String timestamp;

    public void setReal_id(String real_id) {
        this.real_id = real_id;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
