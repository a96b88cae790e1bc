package com.lorlenix.wygamesdk.bean.result.ResultBindPhone;

/**
 * 绑定手机号返回
 */
public class ResultBindPhoneBody {

    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
