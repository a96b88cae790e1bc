/*
 * Passes the fusion login result unchanged to the game's SdkController.loginCallback and logs it;
 * FusionUtil.fusionLogin hands this object to WyGame.fusionSdkLogin.
 */
package com.lorlenix.wygamesdk.fusion;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.LogUtils;

class FusionLoginCallback implements IResult<LoginInfo> {

    final FusionUtil outer;

    FusionLoginCallback(FusionUtil fusionUtil) {
        this.outer = fusionUtil;
    }

    @Override
    public void onFail(String msg) {
        SdkController.loginCallback.onFail(msg);
        LogUtils.log(msg);
    }

    @Override
    public void onSuccess(LoginInfo loginInfo) {
        SdkController.loginCallback.onSuccess(loginInfo);
        LogUtils.log("登录成功");
    }
}
