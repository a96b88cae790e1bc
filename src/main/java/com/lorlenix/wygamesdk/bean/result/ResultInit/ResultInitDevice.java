package com.lorlenix.wygamesdk.bean.result.ResultInit;

/**
 * 设备配置
 */
public class ResultInitDevice {

    private String id;
    private String imei_fallback;

    public String getId() {
        return id;
    }

    public String getImei_fallback() {
        return imei_fallback;
    }
}
