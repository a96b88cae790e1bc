/*
 * Handles the response to the real-name request for RealNameFragment. Each emitted item is cast to
 * a response body, read as text and parsed. An ok status shows a success toast and closes through
 * the fragment, and any other status shows the server's error message. A null parse result or any
 * exception shows a network-error toast.
 */
package com.lorlenix.wygamesdk.login.realname;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import android.util.Log;

import com.lorlenix.wygamesdk.bean.result.ResultRealName.ResultRealNameBody;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;

import okhttp3.ResponseBody;

class RealNameObserver implements Observer{

    final RealNameFragment owner;
    RealNameObserver(RealNameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object o) {
        handleResponse((ResponseBody)o);
    }

    public void handleResponse(ResponseBody body) {
        try {
            String response = ResponseBodyUtils.readString(body);
            ResultRealNameBody resultRealNameBody = JsonUtils.fromJson(response, ResultRealNameBody.class);
            if (resultRealNameBody != null) {
                // A null status throws inside the try, so it also ends as the network-error toast.
                if (resultRealNameBody.getStatus().equals("ok")) {
                    owner.showToast(ResourceUtils.getString(ResourceUtils.getResId("wy_real_name_success", "string")));
                    owner.handleClose();
                    // Passing 0 for both animations turns off the activity transition.
                    owner.getActivity().overridePendingTransition(0,0);
                } else {
                    LogUtils.log(resultRealNameBody.getErrmsg());
                    owner.showToast(resultRealNameBody.getErrmsg());
                }
            } else {
                owner.showToast(ResourceUtils.getString(ResourceUtils.getResId("wy_net_work_error", "string")));
            }

        } catch (Exception e){
            // A read or parse failure is printed and shown as a network error.
            e.printStackTrace();
            owner.showToast(ResourceUtils.getString(ResourceUtils.getResId("wy_net_work_error", "string")));
        }

    }

    @Override
    public void onError(Throwable e) {
        // Request failures are only logged, and no toast is shown to the user.
        Log.e("DDDD", "实名认证错误，请检查");
    }

    @Override
    public void onComplete() {

    }
}
