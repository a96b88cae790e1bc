/*
 * Handles the server reply to Api.fusionLogin. The body is read and parsed into ResultLoginBody.
 * When the status is "ok" and a user is present, it builds LoginInfo from the user's id and token,
 * stores the token in SdkConfig.token, saves the account with AccountDao, and then reports
 * success. Every other outcome (another status, no user, a body that cannot be parsed, an
 * exception or a network error) reports failure, using the server's errmsg when the status is not
 * "ok" and the login_fail string otherwise. The callback is null-checked each time, so with no
 * listener the result is dropped.
 */
package com.lorlenix.wygamesdk.fusion;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.database.AccountDao;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import okhttp3.ResponseBody;

class LoginObserver implements Observer<ResponseBody> {

    final Api outer;

    LoginObserver(Api api) {
        this.outer = api;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            // 解析JSON
            String json = ResponseBodyUtils.getBodyString(responseBody);

            ResultLoginBody resultLoginBody = JsonUtils.fromJson(json, ResultLoginBody.class);
            if(resultLoginBody != null) {
                // A null status throws here and ends in the catch block as login_fail.
                if(resultLoginBody.getStatus().equals("ok")) {
                    // 登录成功
                    if(resultLoginBody.getUser() != null) {

                        LoginInfo info = new LoginInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                        // The token is set and the account saved before the game is told, so
                        // requests made from the success callback already have the token.
                        SdkConfig.token = resultLoginBody.getUser().getToken();
                        // 只有登录成功才保存账号信息
                        AccountDao.saveAccount(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), resultLoginBody.getUser().getPassword(), resultLoginBody.getUser().getToken(), ResourceUtils.getString(ResourceUtils.getResourceId("login_type_visitor", "string")), "");

                        // 登录成功返回给游戏
                        if(WyGame.sIResultFusionSdkLogin != null) {
                            WyGame.sIResultFusionSdkLogin.onSuccess(info);
                        }
                    } else {
                        if(WyGame.sIResultFusionSdkLogin != null) {
                            WyGame.sIResultFusionSdkLogin.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
                        }
                    }
                } else {
                    if(WyGame.sIResultFusionSdkLogin != null) {
                        WyGame.sIResultFusionSdkLogin.onFail(resultLoginBody.getErrmsg());
                    }
                    LogUtils.log(resultLoginBody.getErrmsg());
                }
            } else {
                if(WyGame.sIResultFusionSdkLogin != null) {
                    WyGame.sIResultFusionSdkLogin.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
                }
            }
        } catch (Exception e) {
            // Any exception in the block lands here and is reported as login_fail, including one
            // thrown by the game's own onSuccess.
            e.printStackTrace();
            if(WyGame.sIResultFusionSdkLogin != null) {
                WyGame.sIResultFusionSdkLogin.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
            }
        }
    }


    @Override
    public void onError(Throwable e) {
        // Network or HTTP errors are reported with the generic login_fail string.
        e.printStackTrace();
        if(WyGame.sIResultFusionSdkLogin != null) {
            WyGame.sIResultFusionSdkLogin.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
        }
    }

    @Override
    public void onComplete() {
    }

}
