package com.lorlenix.wygamesdk.bean.result.ResultSubscribe;

import java.util.List;

/**
 * 订阅连接参数 (type "mqtt")
 */
public class ResultSubscribePayload {

    private String type;
    private String ip;
    private String port;
    private String username;
    private String password;
    private String keep_alive;
    private String client_id;
    private List<ResultSubscribePayloadTopics> topics;

    public String getType() {
        return type;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getKeep_alive() {
        return keep_alive;
    }

    public String getClient_id() {
        return client_id;
    }

    public List<ResultSubscribePayloadTopics> getTopics() {
        return topics;
    }
}
