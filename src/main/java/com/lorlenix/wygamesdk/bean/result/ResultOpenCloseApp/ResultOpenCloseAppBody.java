package com.lorlenix.wygamesdk.bean.result.ResultOpenCloseApp;

/**
 * 开关应用上报返回
 */
public class ResultOpenCloseAppBody {

    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
