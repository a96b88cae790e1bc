package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Aliyun one-click login's result: code, message and token, carried as JSON. */
public class TokenRet {
    public static final String TOKEN_OK = "600000";
    public static final String PAGE_SHOWN = "600001";
    public static final String NO_GATEWAY = "600008";
    public static final String ENV_READY = "600024";
    public static final String USER_CANCEL = "700000";

    private String code;
    private String msg;
    private String token;

    public TokenRet(String code, String msg, String token) {
        this.code = code;
        this.msg = msg;
        this.token = token;
    }

    public static TokenRet fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        return new TokenRet(o.optString("code"), o.optString("msg"), o.optString("token", null));
    }

    public String toJson() {
        try {
            return new JSONObject().put("code", code).put("msg", msg).putOpt("token", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
