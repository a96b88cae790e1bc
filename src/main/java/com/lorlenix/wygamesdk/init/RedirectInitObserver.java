/*
 * Handles the response to the redirected init request and shares the connectTimes counter on
 * InitUtil with the main init path. Errors call redirectInit again straight away, with no delay,
 * until the third error reports init as failed. An "ok" body goes to InitUtil's normal init
 * handling. Another "redirect" replaces SdkConfig.redirectUrl and calls redirectInit again; any
 * other status fails with the server's errmsg.
 */
package com.lorlenix.wygamesdk.init;

import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitBody;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

class RedirectInitObserver implements Observer {
    final InitUtil initUtil;

    RedirectInitObserver(InitUtil initUtil) {
        this.initUtil = initUtil;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Object object) {
        handleRedirectInitResponse((ResponseBody) object);
    }

    @Override
    public void onError(Throwable throwable) {
        initUtil.connectTimes++;
        LogUtils.print("redirectInit onError:" + "重试" + initUtil.connectTimes + "次，" + throwable);
        // Counting from 0, errors 1 and 2 retry and error 3 fails init and resets the counter to
        // 0.
        if (initUtil.connectTimes >= 3) {
            initUtil.initFail(ResourceUtils.getString(ResourceUtils.getResourceId("wy_client_server_error", "string")));
            LogUtils.print("redirectInit onError: 回调初始化失败:" + throwable);
            initUtil.connectTimes = 0;
        } else {
            initUtil.redirectInit();
        }
    }

    public void handleRedirectInitResponse(ResponseBody responseBody) {
        try {
            String jsonString = ResponseBodyUtils.toText(responseBody);
            ResultInitBody initBody = JsonUtils.fromJson(jsonString, ResultInitBody.class);
            if (initBody == null) {
                initUtil.initFail(ResourceUtils.getString(ResourceUtils.getResourceId("init_fail", "string")));
            } else {
                if (initBody.getStatus().equals("ok")) {
                    initUtil.handleInitData(initBody);
                } else if (initBody.getStatus().equals("redirect")) {
                    // Here the new URL only replaces SdkConfig.redirectUrl; unlike InitObserver,
                    // it is not stored under "wyRedirectUrl".
                    SdkConfig.redirectUrl = initBody.getUrl();
                    initUtil.redirectInit();
                } else {
                    LogUtils.print(initBody.getErrmsg());
                    initUtil.initFail(initBody.getErrmsg());
                }
            }
        } catch (Exception e) {
            // Any exception, including a missing status, is reported through initFail with the
            // exception text.
            e.printStackTrace();
            LogUtils.print("Exception: 回调初始化失败:" + e);
            initUtil.initFail("" + e);
        }
    }

    @Override
    public void onComplete() {
    }
}
