package com.lorlenix.wygamesdk.bean.result.ResultSendRoleInfo;

/**
 * 角色信息上报返回
 */
public class ResultSendRoleInfoBody {

    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
