/*
 * Password reset without a user block. The mobile number, its SMS code and the new password,
 * already hashed by the caller, go with app, device and SDK data and a timestamp. Unlike the
 * change-password body, it has no old password.
 */
package com.lorlenix.wygamesdk.bean.req.ReqResetPwd;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodySdk;

/**
 * 重置密码请求 (password as MD5)
 */
public class ReqResetPwdBody {

    private String mobile;
    private String sms_code;
    private String new_password;
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
