package com.lorlenix.wygamesdk.bean.result.ResultInit;

/**
 * 服务器信息
 */
public class ResultInitServer {

    private String version;
    private String timestamp;
    private String env;

    public String getVersion() {
        return version;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getEnv() {
        return env;
    }
}
