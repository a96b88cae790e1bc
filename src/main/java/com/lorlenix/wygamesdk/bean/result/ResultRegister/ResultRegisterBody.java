package com.lorlenix.wygamesdk.bean.result.ResultRegister;

import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginUser;
import java.util.List;

/**
 * 注册返回
 */
public class ResultRegisterBody {

    private String status;
    private String errmsg;
    private ResultLoginUser user;
    private List<ResulRegisterActions> actions;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultLoginUser getUser() {
        return user;
    }

    public List<ResulRegisterActions> getActions() {
        return actions;
    }
}
