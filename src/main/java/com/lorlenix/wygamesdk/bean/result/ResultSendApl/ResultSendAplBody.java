package com.lorlenix.wygamesdk.bean.result.ResultSendApl;

/**
 * 应用列表上报返回
 */
public class ResultSendAplBody {

    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
