package com.lorlenix.wygamesdk.login.fast;

import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.lorlenix.wygamesdk.utils.LogUtils;

class PreLoginCallback implements PreLoginResultListener {
    final /* synthetic */ FastLoginManager this$0;

    PreLoginCallback(FastLoginManager fastLoginManager) {
        this.this$0 = fastLoginManager;
    }

    @Override // com.mobile.auth.gatewayauth.PreLoginResultListener
    public void onTokenFailed(String vendor, String ret) {
        LogUtils.log("" + ret);
    }

    @Override // com.mobile.auth.gatewayauth.PreLoginResultListener
    public void onTokenSuccess(String ret) {
        LogUtils.log("" + ret);
    }
}
