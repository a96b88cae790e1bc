/*
 * Receives the result of FastLoginManager.accelerateLoginPage and only logs it, on failure or
 * success, changing no manager state.
 */
package com.lorlenix.wygamesdk.login.fast;

import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.lorlenix.wygamesdk.utils.LogUtils;

class PreLoginCallback implements PreLoginResultListener {
    final FastLoginManager manager;

    PreLoginCallback(FastLoginManager fastLoginManager) {
        this.manager = fastLoginManager;
    }

    @Override
    public void onTokenFailed(String vendor, String ret) {
        LogUtils.log("" + ret);
    }

    @Override
    public void onTokenSuccess(String ret) {
        LogUtils.log("" + ret);
    }
}
