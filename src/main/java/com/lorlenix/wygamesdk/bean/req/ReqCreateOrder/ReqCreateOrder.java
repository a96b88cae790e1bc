/*
 * Holds a new payment's details as strings: server, item and item_id, role id, level and name,
 * cp_order_id, cp_extra_info and amount. Nothing is validated here, so empty or null values pass
 * through as set.
 */
package com.lorlenix.wygamesdk.bean.req.ReqCreateOrder;

/**
 * 下单
 */
public class ReqCreateOrder {

    private String server;
    private String item;
    private String item_id;
    private String role_id;
    private String role_level;
    private String role_name;
    private String cp_order_id;
    private String cp_extra_info;
    /**
     * Text, stored as given, with no parsing or rounding here.
     */
    private String amount;

    public void setServer(String server) {
        this.server = server;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public void setCp_extra_info(String cp_extra_info) {
        this.cp_extra_info = cp_extra_info;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
