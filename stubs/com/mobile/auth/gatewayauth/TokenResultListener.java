package com.mobile.auth.gatewayauth;

/** Stand-in for Aliyun one-click login's result listener: results are TokenRet JSON strings. */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
