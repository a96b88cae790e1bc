package com.mobile.auth.gatewayauth;

/** Stand-in for Aliyun one-click login's pre-login (page acceleration) listener. */
public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
