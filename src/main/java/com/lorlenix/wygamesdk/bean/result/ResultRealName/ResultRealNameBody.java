package com.lorlenix.wygamesdk.bean.result.ResultRealName;

/**
 * 实名认证返回
 */
public class ResultRealNameBody {

    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
