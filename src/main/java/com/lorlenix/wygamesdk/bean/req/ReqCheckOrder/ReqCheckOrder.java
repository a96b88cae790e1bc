/*
 * Identifies the order to look up by its id alone.
 */
package com.lorlenix.wygamesdk.bean.req.ReqCheckOrder;

/**
 * 查询订单
 */
public class ReqCheckOrder {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
