/*
 * Device id plus a block of device details; id is the only field with a getter.
 */
package com.lorlenix.wygamesdk.bean.req.ReqInit;

/**
 * 初始化请求: device
 */
public class ReqInitDevice {

    private String id;
    private ReqInitExtend extend;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setExtend(ReqInitExtend extend) {
        this.extend = extend;
    }
}
