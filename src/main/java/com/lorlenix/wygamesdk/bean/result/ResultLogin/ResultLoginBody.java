package com.lorlenix.wygamesdk.bean.result.ResultLogin;

import java.util.List;

/**
 * 登录返回
 */
public class ResultLoginBody {

    private String status;
    private String errmsg;
    private ResultLoginUser user;
    private List<ResulLoginActions> actions;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultLoginUser getUser() {
        return user;
    }

    public List<ResulLoginActions> getActions() {
        return actions;
    }
}
