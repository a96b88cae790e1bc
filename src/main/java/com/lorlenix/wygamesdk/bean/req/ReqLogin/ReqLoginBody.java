/*
 * One body type serves every login route. Each route fills only the fields it needs, such as
 * username and password, mobile and sms_code, a token, or a weixin or oauth block. The app,
 * device, sdk and timestamp parts are common to all routes. Fields left unset stay null.
 */
package com.lorlenix.wygamesdk.bean.req.ReqLogin;

import com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth.ReqLoginOauth;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodySdk;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

/**
 * 登录请求
 */
public class ReqLoginBody {

    private String username;
    private String password;
    private String mobile;
    private String sms_code;
    /**
     * This bare token sits beside the user block, which has its own token; the caller decides
     * which one a route fills.
     */
    private String token;
    private ReqBodyUser user;
    private ReqLoginWx weixin;
    private ReqLoginOauth oauth;
    private ReqBodyApp app;
    /**
     * The id-only device, not the detailed ReqInitDevice used at start-up.
     */
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setWeixin(ReqLoginWx weixin) {
        this.weixin = weixin;
    }

    public void setOauth(ReqLoginOauth oauth) {
        this.oauth = oauth;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
