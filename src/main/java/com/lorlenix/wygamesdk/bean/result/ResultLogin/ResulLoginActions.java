package com.lorlenix.wygamesdk.bean.result.ResultLogin;

/**
 * 登录后续动作 (type mobile/real_name, force "1": must)
 */
public class ResulLoginActions {

    private String type;
    private String force;

    public String getType() {
        return type;
    }

    public String getForce() {
        return force;
    }
}
