/*
 * Start-up request with the app identity, the device id and its details, the SDK build data and a
 * timestamp. Unlike most bodies it has no user, and it uses ReqInitDevice rather than the id-only
 * ReqBodyDevice.
 */
package com.lorlenix.wygamesdk.bean.req.ReqInit;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodySdk;

/**
 * 初始化请求
 */
public class ReqInitBody {

    private ReqBodyApp app;
    private ReqInitDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public void setDevice(ReqInitDevice device) {
        this.device = device;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
