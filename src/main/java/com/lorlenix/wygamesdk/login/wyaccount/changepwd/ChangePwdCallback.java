/*
 * Handles the server's reply to a change-password request for a ChangePwdPresenterImpl, and
 * reports back through presenter.view. onNext casts each item to ResponseBody and passes it to
 * handleResponse, which parses the JSON into ResultChangePwdBody. A status other than "ok" shows
 * the server's errmsg. A null parse result or a transport error shows the recover_pwd_fail string.
 * onSubscribe ignores the Disposable, so the request cannot be cancelled from here.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import android.os.Handler;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.bean.result.ResultChangePwd.ResultChangePwdBody;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.database.AccountDao;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

class ChangePwdCallback implements Observer {
    final ChangePwdPresenterImpl presenter;
    /**
     * This is the value after ChangePwdPresenterImpl.submit has passed it through
     * EncryptUtils.encrypt, so AccountDao stores the encrypted form.
     */
    final String newPwd;

    ChangePwdCallback(ChangePwdPresenterImpl presenter, String newPwd) {
        this.presenter = presenter;
        this.newPwd = newPwd;
    }

    public void handleResponse(ResponseBody data) {
        try {
            String result = ResponseBodyUtils.readString(data);
            ResultChangePwdBody resultChangePwdBody = JsonUtils.fromJson(result, ResultChangePwdBody.class);

            if (resultChangePwdBody != null) {
                // On "ok", the callback closes the dialog, removes the float ball and notifies the
                // logout listener. It then saves the new password for the account and runs
                // LogoutRunnable after 1000 ms. Any exception while reading or parsing, including
                // a missing status, is logged and shows the failure message.
                if (resultChangePwdBody.getStatus().equals("ok")) {
                    presenter.view.closePage();
                    FloatingMagnetView.removeFloatBall();
                    SdkController.destroyFloatBall();
                    if (WyGame.sSwitchAccountListener != null) {
                        WyGame.sSwitchAccountListener.onLogout();
                    }
                    AccountDao.updatePassword(SdkConfig.userId, newPwd);
                    // new Handler() binds to the current thread's Looper. This means onNext must
                    // be delivered on a thread that has one, such as the main thread, or the
                    // constructor throws.
                    new Handler().postDelayed(new LogoutRunnable(this), 1000);
                } else {
                    // The server's errmsg is written to the log and also shown to the user
                    // unchanged.
                    LogUtils.log(resultChangePwdBody.getErrmsg());
                    presenter.view.showToast(resultChangePwdBody.getErrmsg());
                }
            } else {
                // This covers a response body that parsed to null.
                presenter.view.showToast(ResourceUtils.getString(ResourceUtils.getResId("recover_pwd_fail", "string")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("Exception:" + e);
            presenter.view.showToast(ResourceUtils.getString(ResourceUtils.getResId("recover_pwd_fail", "string")));
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // Network or stream errors end up here instead of in handleResponse, and the user sees the
        // same failure text.
        presenter.view.showToast(ResourceUtils.getString(ResourceUtils.getResId("recover_pwd_fail", "string")));
    }

    @Override
    public void onNext(Object o) {
        // The Observer is raw, so the cast happens here. The cast sits outside handleResponse's
        // try, so its catch does not cover it.
        handleResponse((ResponseBody) o);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }
}
