/*
 * Reports two lists, app_list and sys_list, in which each entry maps string keys to string values;
 * app, device and SDK data and a timestamp go with them. Both lists are the caller's objects
 * rather than copies, and an empty list and a null one stay distinct here.
 */
package com.lorlenix.wygamesdk.bean.req.ReqSendApl;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodySdk;
import java.util.List;
import java.util.Map;

/**
 * 应用列表上报请求
 */
public class ReqSendAplBody {

    private List<Map<String, String>> app_list;
    private List<Map<String, String>> sys_list;
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    public void setApp_list(List<Map<String, String>> app_list) {
        this.app_list = app_list;
    }

    public void setSys_list(List<Map<String, String>> sys_list) {
        this.sys_list = sys_list;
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
