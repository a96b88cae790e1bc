package com.lorlenix.wygamesdk.bean.result.ResultCheckOrder;

/**
 * 查询订单返回
 */
public class ResultCheckOrderBody {

    private String status;
    private String errmsg;
    private ResultCheckOrder order;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultCheckOrder getOrder() {
        return order;
    }
}
