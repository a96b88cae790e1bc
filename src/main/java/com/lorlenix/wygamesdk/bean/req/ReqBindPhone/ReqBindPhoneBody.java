/*
 * Request to bind a mobile number: the number and its SMS code go with the current user's id and
 * token and a timestamp. Unset fields stay null.
 */
package com.lorlenix.wygamesdk.bean.req.ReqBindPhone;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

/**
 * 绑定手机号请求
 */
public class ReqBindPhoneBody {

    private String mobile;
    private String sms_code;
    private ReqBodyUser user;
    private String timestamp;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
