package com.lorlenix.wygamesdk.login.fast;

import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;

class FastLoginTokenListener implements TokenResultListener {
    final /* synthetic */ FastLoginManager this$0;

    FastLoginTokenListener(FastLoginManager fastLoginManager) {
        this.this$0 = fastLoginManager;
    }

    @Override // com.mobile.auth.gatewayauth.TokenResultListener
    public void onTokenFailed(String result) {
        if (this.this$0.authCallback != null) {
            this.this$0.authCallback.onFail("");
            this.this$0.authCallback = null;
        }
        this.this$0.tokenValid = false;
        this.this$0.dismissProgress();
        if (this.this$0.pendingCallback != null && LoginViewDialogFrame.fastLoginRequested) {
            this.this$0.pendingCallback.onFail("");
            this.this$0.pendingCallback = null;
        }
        if (!result.contains("700000")) {
            LoginViewDialogFrame.fastLoginRequested = false;
            SdkController.hasFastLoginFailed = true;
            // Show the failure message once, taken from the "msg" part of the result
            for (String part : result.split("\",")) {
                if (part.contains("msg") && this.this$0.loadingVisible) {
                    ToastUtils.showLong(part + "" + ResourceUtils.getString(ResourceUtils.getId("wy_fast_login_fail_hide", "string")));
                    this.this$0.loadingVisible = false;
                }
            }
        }
        this.this$0.loginInProgress = false;
        LogUtils.log("" + result);
        this.this$0.dismissLoginPage();
    }

    @Override // com.mobile.auth.gatewayauth.TokenResultListener
    public void onTokenSuccess(String resultToken) {
        if (this.this$0.authCallback != null) {
            this.this$0.authCallback.onSuccess("");
            this.this$0.authCallback = null;
        }
        this.this$0.tokenValid = true;
        this.this$0.dismissProgress();
        SdkController.hasFastLoginFailed = false;
        try {
            TokenRet ret = TokenRet.fromJson(resultToken);
            "600001".equals(ret.getCode());
            if ("600024".equals(ret.getCode())) {
                this.this$0.accelerateLoginPage(5000);
            }
            if ("600000".equals(ret.getCode())) {
                this.this$0.authHelper.setAuthListener(null);
                this.this$0.loginInProgress = false;
                this.this$0.loginWithToken(ret.getToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.this$0.pendingCallback != null && LoginViewDialogFrame.fastLoginRequested) {
            this.this$0.pendingCallback.onSuccess("");
            this.this$0.pendingCallback = null;
        }
    }
}
