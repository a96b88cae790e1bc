/*
 * Password change for the signed-in user: old and new passwords, already hashed by the caller, go
 * with the user's id and token and a timestamp. The class does no hashing or checks and holds each
 * value as given.
 */
package com.lorlenix.wygamesdk.bean.req.ReqChangePwd;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

/**
 * 修改密码请求 (passwords as MD5)
 */
public class ReqChangePwdBody {

    private String old_password;
    private String new_password;
    private ReqBodyUser user;
    private String timestamp;

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
