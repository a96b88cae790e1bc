package com.lorlenix.wygamesdk.bean.result.ResultCheckOrder;

/**
 * 订单状态 (pay_status "1": paid)
 */
public class ResultCheckOrder {

    private String id;
    private String pay_status;

    public String getId() {
        return id;
    }

    public String getPay_status() {
        return pay_status;
    }
}
