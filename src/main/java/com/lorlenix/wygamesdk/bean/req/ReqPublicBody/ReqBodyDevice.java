/*
 * Holds only the device id; the detailed start-up form is ReqInitDevice.
 */
package com.lorlenix.wygamesdk.bean.req.ReqPublicBody;

/**
 * 请求公共参数: device
 */
public class ReqBodyDevice {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
