package com.lorlenix.wygamesdk.bean.result.ResultLogin;

/**
 * 登录用户 (created "1": account just created; password is plain text, for showing)
 */
public class ResultLoginUser {

    private String id;
    private String name;
    private String password;
    private String token;
    private String created;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getCreated() {
        return created;
    }
}
