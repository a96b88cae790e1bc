/*
 * Reports two lists of strings, open and close, with the app, device and SDK data and a timestamp;
 * no user is attached. The setters keep the caller's lists rather than copies, so later changes to
 * those lists show up in the body.
 */
package com.lorlenix.wygamesdk.bean.req.ReqOpenCloseApp;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodySdk;
import java.util.List;

/**
 * 开关应用上报请求
 */
public class ReqOpenCloseAppBody {

    private List<String> open;
    private List<String> close;
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    public void setOpen(List<String> open) {
        this.open = open;
    }

    public void setClose(List<String> close) {
        this.close = close;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
