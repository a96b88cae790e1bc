package com.lorlenix.wygamesdk.ball;

import android.app.Dialog;
import android.text.TextUtils;

import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.init.WebGameActivity;
import com.lorlenix.wygamesdk.view.CommonDialog$OnCloseListener;

class FloatBallSidebarFrameLayout$1$1 implements CommonDialog$OnCloseListener {
    final FloatBallWebViewClient webViewClient;
    FloatBallSidebarFrameLayout$1$1(FloatBallWebViewClient webViewClient){
        this.webViewClient = webViewClient;
    }
    @Override
    public void onClick(Dialog dialog, boolean confirm) {
        if (confirm) {
            FloatingMagnetView.removeFloatBall();
            //切换账号
            if (WyGame.sSwitchAccountListener != null) {
                WyGame.sSwitchAccountListener.onLogout();
                if (!TextUtils.isEmpty(SdkConfig.webGameUrl) && SdkConfig.isWebGame) {
                    WebGameActivity.notifySwitchAccount();
                }
            }
            if (WebGameActivity.sdkEnabled) {
                WyGame.switchAccount();
            }
        }
        dialog.dismiss();
    }
}
