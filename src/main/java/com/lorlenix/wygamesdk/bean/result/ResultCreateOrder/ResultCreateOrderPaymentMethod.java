package com.lorlenix.wygamesdk.bean.result.ResultCreateOrder;

import java.io.Serializable;

/**
 * 支付方式
 */
public class ResultCreateOrderPaymentMethod implements Serializable {

    private String name;
    private String logo;
    private String order_url;
    private String type;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getOrder_url() {
        return order_url;
    }

    public String getType() {
        return type;
    }
}
