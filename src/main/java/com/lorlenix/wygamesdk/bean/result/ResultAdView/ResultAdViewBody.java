package com.lorlenix.wygamesdk.bean.result.ResultAdView;

/**
 * 广告统计返回
 */
public class ResultAdViewBody {

    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
