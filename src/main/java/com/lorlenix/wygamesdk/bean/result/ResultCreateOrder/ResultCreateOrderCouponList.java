/*
 * Describes one coupon offered with an order, with every attribute held as text. That includes the
 * amount, the threshold and the available and selected flags, so callers compare or parse strings
 * rather than numbers or booleans. Each field starts as an empty string, so a getter returns ""
 * rather than null until a setter stores something; a setter given null undoes that.
 */
package com.lorlenix.wygamesdk.bean.result.ResultCreateOrder;

import java.io.Serializable;

/**
 * 可用的优惠券
 */
public class ResultCreateOrderCouponList implements Serializable {
    /**
     * 可用于购买商品的金额
     */
    private String amount = "";

    /**
     * 本条记录是否有效
     */
    private String available = "";

    /**
     * 券过期时间
     */
    private String expire = "";

    private String id = "";

    /**
     * 显示标签
     */
    private String lable = "";

    private String logo = "";

    /**
     * 优惠券备注信息
     */
    private String note = "";

    private String reason = "";

    /**
     * 本条券是否被选中
     */
    private String selected = "";

    /**
     * 使用门槛
     */
    private String threshold = "";

    public String getAmount() {
        return amount;
    }

    public String getAvailable() {
        return available;
    }

    public String getExpire() {
        return expire;
    }

    public String getId() {
        return id;
    }

    public String getLable() {
        return lable;
    }

    public String getLogo() {
        return logo;
    }

    public String getNote() {
        return note;
    }

    public String getReason() {
        return reason;
    }

    public String getSelected() {
        return selected;
    }

    public String getThreshold() {
        return threshold;
    }

    /**
     * Stores the text as given with no numeric check, so an unparsable or null amount reaches
     * whoever reads it.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Kept as text like available; the bean does not tie the two flags together, so a coupon can
     * be marked selected while not available.
     */
    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

}
