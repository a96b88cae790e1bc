/*
 * Receives the response to the SDK init request and drives its retry and failover policy, with
 * every counter kept on the shared InitUtil. On failure it retries on the same base URL after one
 * second until connectTimes exceeds initRetryTimes. It then makes the next entry of
 * RetrofitUtils.BaseUrlLists the global domain and starts init again with the counter reset. Once
 * every URL has failed, init is reported as failed and the index goes back to 0. A response
 * records the working index, then goes to InitUtil's init handling, follows a redirect, or fails
 * with the server's message.
 */
package com.lorlenix.wygamesdk.init;

import android.os.Handler;
import android.text.TextUtils;

import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitBody;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.ResponseBody;

class InitObserver implements Observer {
    final InitUtil initUtil;

    InitObserver(InitUtil initUtil) {
        this.initUtil = initUtil;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Object object) {
        handleInitResponse((ResponseBody) object);
    }

    @Override
    public void onError(Throwable throwable) {
        // Example with initRetryTimes 2: errors 1 and 2 schedule a RetryInitTask, and error 3 (3 >
        // 2) moves on to the next base URL.
        initUtil.connectTimes++;
        if (initUtil.connectTimes > initUtil.initRetryTimes) {
            initUtil.baseUrlIndex++;
            // An index past the last list entry means every base URL has been tried.
            if (initUtil.baseUrlIndex > RetrofitUtils.BaseUrlLists.size() - 1) {
                initUtil.initFail(ResourceUtils.getString(ResourceUtils.getResourceId("wy_client_server_error", "string")));
                LogUtils.print("Init onError: 回调初始化失败:" + throwable);
                initUtil.baseUrlIndex = 0;
            } else {
                // If the saved working index is not "0", the index is forced back to 0 and the
                // saved value reset. The first list entry then becomes the domain instead of the
                // next one.
                if (!TextUtils.isEmpty(SpUtils.getInstance().get("base_url_index")) &&
                        !SpUtils.getInstance().get("base_url_index").equals("0")) {
                    initUtil.baseUrlIndex = 0;
                    SpUtils.getInstance().put("base_url_index", "0");
                }
                RetrofitUrlManager.getInstance()
                        .setGlobalDomain(RetrofitUtils.BaseUrlLists.get(initUtil.baseUrlIndex));
                // From index 3 on, initRetryTimes 1 gives each URL two attempts: connectTimes 1
                // retries, connectTimes 2 switches.
                if (initUtil.baseUrlIndex > 2) initUtil.initRetryTimes = 1;
                initUtil.connectTimes = 0;
                initUtil.init();
            }
        } else {
            // new Handler() uses the current thread's Looper, so this path needs onError to be
            // delivered on a Looper thread such as the main thread.
            new Handler().postDelayed(new RetryInitTask(InitObserver.this, throwable), 1000);
        }
    }

    public void handleInitResponse(ResponseBody responseBody) {
        try {
            // The index is saved before parsing, so the URL that answered is remembered even if
            // the body is later rejected.
            SpUtils.getInstance().put("base_url_index", String.valueOf(initUtil.baseUrlIndex));
            String jsonString = ResponseBodyUtils.toText(responseBody);
            ResultInitBody initBody = JsonUtils.fromJson(jsonString, ResultInitBody.class);
            if (initBody == null) {
                initUtil.initFail(ResourceUtils.getString(ResourceUtils.getResourceId("init_fail", "string")));
            } else {
                // getStatus() is dereferenced directly, so a body without a status throws, and the
                // catch below reports that as an init failure.
                if (initBody.getStatus().equals("ok")) {
                    initUtil.handleInitData(initBody);
                } else if (initBody.getStatus().equals("redirect")) {
                    if (initBody.getUrl() != null) {
                        // The redirect URL goes into SdkConfig and is persisted under
                        // "wyRedirectUrl" before redirectInit is called.
                        SdkConfig.redirectUrl = initBody.getUrl();
                        initUtil.sharedPrefPutString("wyRedirectUrl", SdkConfig.redirectUrl);
                        initUtil.redirectInit();
                    } else {
                        LogUtils.print(ResourceUtils.getString(ResourceUtils.getResourceId("init_fail", "string")));
                        initUtil.initFail(ResourceUtils.getString(ResourceUtils.getResourceId("init_fail", "string")));
                    }
                } else {
                    LogUtils.print(initBody.getErrmsg());
                    initUtil.initFail(initBody.getErrmsg());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.print("Exception: 回调初始化失败:" + e);
            // The exception's string form becomes the failure message passed to initFail.
            initUtil.initFail("" + e);
        }
    }

    @Override
    public void onComplete() {
    }
}
