package com.lorlenix.wygamesdk.bean.result.ResultCreateOrder;

import java.io.Serializable;

/**
 * 下单返回
 */
public class ResultCreateOrderBody implements Serializable {

    private String status;
    private String errmsg;
    private ResultCreateOrder order;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultCreateOrder getOrder() {
        return order;
    }
}
