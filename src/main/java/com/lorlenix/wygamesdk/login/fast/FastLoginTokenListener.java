/*
 * Receives login-token results from the auth helper and updates the shared FastLoginManager. Both
 * outcomes complete and clear the one-shot callbacks and dismiss the spinner; only a success with
 * code 600000 moves on to the server login.
 */
package com.lorlenix.wygamesdk.login.fast;

import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;

class FastLoginTokenListener implements TokenResultListener {
    final FastLoginManager manager;

    FastLoginTokenListener(FastLoginManager fastLoginManager) {
        this.manager = fastLoginManager;
    }

    @Override
    public void onTokenFailed(String result) {
        if (manager.authCallback != null) {
            manager.authCallback.onFail("");
            manager.authCallback = null;
        }
        manager.tokenValid = false;
        manager.dismissProgress();
        if (manager.pendingCallback != null && LoginViewDialogFrame.fastLoginRequested) {
            manager.pendingCallback.onFail("");
            manager.pendingCallback = null;
        }
        if (!result.contains("700000")) {
            LoginViewDialogFrame.fastLoginRequested = false;
            SdkController.hasFastLoginFailed = true;
            // Show the failure message once, taken from the "msg" part of the result
            for (String part : result.split("\",")) {
                if (part.contains("msg") && manager.loadingVisible) {
                    ToastUtils.showLong(part + "" + ResourceUtils.getString(ResourceUtils.getId("wy_fast_login_fail_hide", "string")));
                    manager.loadingVisible = false;
                }
            }
        }
        manager.loginInProgress = false;
        LogUtils.log("" + result);
        manager.dismissLoginPage();
    }

    @Override
    public void onTokenSuccess(String resultToken) {
        if (manager.authCallback != null) {
            manager.authCallback.onSuccess("");
            manager.authCallback = null;
        }
        manager.tokenValid = true;
        manager.dismissProgress();
        SdkController.hasFastLoginFailed = false;
        try {
            TokenRet ret = TokenRet.fromJson(resultToken);
            "600001".equals(ret.getCode());
            // Code 600024 prepares the auth page ahead with a 5000 ms timeout.
            if ("600024".equals(ret.getCode())) {
                manager.accelerateLoginPage(5000);
            }
            if ("600000".equals(ret.getCode())) {
                // The auth listener is removed before the server login, so no further token
                // results arrive for this attempt.
                manager.authHelper.setAuthListener(null);
                manager.loginInProgress = false;
                manager.loginWithToken(ret.getToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (manager.pendingCallback != null && LoginViewDialogFrame.fastLoginRequested) {
            manager.pendingCallback.onSuccess("");
            manager.pendingCallback = null;
        }
    }
}
