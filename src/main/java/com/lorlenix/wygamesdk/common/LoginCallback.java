/*
 * Handles the outcome of a login. On success it records the user id, marks the session logged in
 * and shows the float ball for channels "0", "1" and "2". It then runs the channel login step,
 * subscribes to push messages when enabled, notifies the game and counts successful logins. On
 * failure it clears the logged-in flag and notifies the game.
 */
package com.lorlenix.wygamesdk.common;

import android.text.TextUtils;
import android.util.Log;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.result.ICallBack;
import com.lorlenix.wygamesdk.subscribe.WyMqttService;

final class LoginCallback  implements ICallBack {

    public void onLoginSuccess(LoginInfo loginInfo) {

        SdkConfig.userId = loginInfo.getUid();
        // From here on, pay, sendRoleInfo, reportData, logout and exitAccount in SdkController
        // accept calls.
        SdkController.isLoggedIn = true;

        if (!TextUtils.isEmpty(FusionUtil.getInstance().channelNum) && (FusionUtil.getInstance().channelNum.equals("0") || FusionUtil.getInstance().channelNum.equals("1") || FusionUtil.getInstance().channelNum.equals("2"))) {
            SdkController.showFloatBall();
        }

        FusionUtil.getInstance().fusionLogin();

        if (SdkConfig.mqttEnabled) {
            WyMqttService.subscribe(loginInfo.getUid(), loginInfo.getToken());
        }

        if (WyGame.sIResultLoginInfo != null) {
            WyGame.sIResultLoginInfo.onSuccess(loginInfo);
        }

        // Counted after the game listener has run, so a listener that reads the counter sees the
        // previous total.
        WyGame.sLoginSuccessTimes++;
        Log.i("WkGameTimes", "登录成功次数: " + WyGame.sLoginSuccessTimes);

        if (SdkController.currentActivity != null && SdkConfig.runEnv.equals("test")) {
            SdkController.showTestEnvBall();
        }
    }

    @Override
    public void onFail(String loginFailJson) {

        SdkController.isLoggedIn = false;
        if (WyGame.sIResultLoginInfo != null) {
            WyGame.sIResultLoginInfo.onFail(loginFailJson);
        }
    }

    @Override
    public void onSuccess(Object o) {
        onLoginSuccess((LoginInfo) o);
    }
}
