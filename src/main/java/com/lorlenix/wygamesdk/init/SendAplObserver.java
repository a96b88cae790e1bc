/*
 * Reads the reply to the SendApl request. Only an unparseable body has a visible effect, a
 * network-error toast. An "ok" status and every other status both do nothing. Transport errors
 * passed to onError are ignored, so this observer never retries or logs.
 */
package com.lorlenix.wygamesdk.init;

import com.lorlenix.wygamesdk.bean.result.ResultSendApl.ResultSendAplBody;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

class SendAplObserver implements Observer {

    final InitUtil initUtil;

    SendAplObserver(InitUtil initUtil) {
        this.initUtil = initUtil;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Object object) {
        handleSendAplResponse((ResponseBody) object);
    }

    @Override
    public void onError(Throwable throwable) {
    }

    public void handleSendAplResponse(ResponseBody responseBody) {
        try {
            String jsonString = ResponseBodyUtils.toText(responseBody);
            ResultSendAplBody sendAplBody = JsonUtils.fromJson(jsonString, ResultSendAplBody.class);
            if (sendAplBody == null) {
                // A null parse result is shown to the user as the wy_net_work_error string.
                ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("wy_net_work_error", "string")));
            } else {
                // A body without a status throws here, and the catch only prints the stack trace.
                if (sendAplBody.getStatus().equals("ok")) {
                    //成功
                } else {
                    //失败
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }
}
