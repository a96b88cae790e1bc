package com.lorlenix.wygamesdk.bean.result.ResultSubscribe;

/**
 * 订阅返回
 */
public class ResultSubscribeBody {

    private String status;
    private String errmsg;
    private ResultSubscribePayload payload;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultSubscribePayload getPayload() {
        return payload;
    }
}
