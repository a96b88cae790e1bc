/*
 * Handles the response to a Weixin login request, in the same way as the visitor registration
 * handler. A parsed ok body with a user becomes an AccountInfo that is sent to handleWeixinLogin.
 * A newly created user is first reported through FusionUtil as "weixin". Each failure shows the
 * generic or server-supplied error and then falls back to checkPrivacyPolicy.
 */
package com.lorlenix.wygamesdk.login.visitor;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import okhttp3.ResponseBody;

class WeixinLoginObserver implements io.reactivex.Observer<ResponseBody> {
    final VisitorPresenterImpl presenter;

    WeixinLoginObserver(VisitorPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

    }

    @Override
    public void onNext(ResponseBody responseBody) {
        handleWeixinResponse(responseBody);
    }

    @Override
    public void onError(Throwable e) {
        // Transport errors show the generic login-failure text and then run the privacy check,
        // with no retry.
        presenter.view.showError(ResourceUtils.getString(ResourceUtils.getId("login_fail", "string")));
        presenter.view.checkPrivacyPolicy();
    }

    @Override
    public void onComplete() {

    }

    /**
     * 处理微信登录之后的返回结果
     */
    public void handleWeixinResponse(ResponseBody responseBody) {
        try {
            ResultLoginBody resultLoginBody = JsonUtils.fromJson(ResponseBodyUtils.readString(responseBody), ResultLoginBody.class);
            if (null != resultLoginBody) {
                if (resultLoginBody.getStatus().equals("ok")) {
                    if (null != resultLoginBody.getUser()) {

                        // Only created equal to "1" triggers the report; a null value throws and
                        // goes to the catch block.
                        if (resultLoginBody.getUser().getCreated().equals("1")) {
                            FusionUtil.getInstance().fusionRegister("weixin");
                        }

                        // This in-memory AccountInfo carries the visitor login type. The copy
                        // stored by handleWeixinLogin uses wy_login_type_wx.
                        AccountInfo accountInfo = new AccountInfo(
                                resultLoginBody.getUser().getId(),
                                resultLoginBody.getUser().getName(),
                                resultLoginBody.getUser().getPassword(),
                                resultLoginBody.getUser().getToken(),
                                ResourceUtils.getString(ResourceUtils.getId("login_type_visitor", "string")),
                                "",
                                System.currentTimeMillis()
                        );
                        presenter.handleWeixinLogin(accountInfo, resultLoginBody);
                    } else {
                        // userInfo did not exist
                        presenter.view.showError(ResourceUtils.getString(ResourceUtils.getId("login_fail", "string")));
                        presenter.view.checkPrivacyPolicy();
                    }
                } else {
                    // On a non-ok status the server's errmsg is shown as given and logged before
                    // falling back.
                    presenter.view.showError(resultLoginBody.getErrmsg());
                    LogUtils.log(resultLoginBody.getErrmsg());
                    presenter.view.checkPrivacyPolicy();
                }
            } else {
                presenter.view.showError(ResourceUtils.getString(ResourceUtils.getId("login_fail", "string")));
                presenter.view.checkPrivacyPolicy();
            }
        } catch (Exception e) {
            // This also catches exceptions from handleWeixinLogin and the view calls it makes, and
            // reports them as a generic login failure.
            e.printStackTrace();
            presenter.view.showError(ResourceUtils.getString(ResourceUtils.getId("login_fail", "string")));
            presenter.view.checkPrivacyPolicy();
        }
    }
}
