package com.lorlenix.wygamesdk.bean.result.ResultResetPwd;

import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginUser;

/**
 * 重置密码返回
 */
public class ResultResetPwdBody {

    private String status;
    private String errmsg;
    private ResultLoginUser user;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultLoginUser getUser() {
        return user;
    }
}
