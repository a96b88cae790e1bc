package com.lorlenix.wygamesdk.bean.result.ResultRegister;

/**
 * 注册后续动作 (type mobile/real_name, force "1": must)
 */
public class ResulRegisterActions {

    private String type;
    private String force;

    public String getType() {
        return type;
    }

    public String getForce() {
        return force;
    }
}
