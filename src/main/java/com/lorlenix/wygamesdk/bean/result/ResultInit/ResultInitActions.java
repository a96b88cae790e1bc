package com.lorlenix.wygamesdk.bean.result.ResultInit;

/**
 * 初始化动作 (type "send_apl": upload the app list to url, system apps too when sys is "1")
 */
public class ResultInitActions {

    private String type;
    private String url;
    private String sys;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getSys() {
        return sys;
    }
}
