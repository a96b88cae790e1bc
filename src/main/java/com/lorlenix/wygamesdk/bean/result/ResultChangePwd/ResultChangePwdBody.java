package com.lorlenix.wygamesdk.bean.result.ResultChangePwd;

/**
 * 修改密码返回
 */
public class ResultChangePwdBody {

    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
