/*
 * Lazily created singleton that sends the fusion layer's server requests. fusionLogin packs the
 * app id, user id and token into a ReqLoginOauth and posts it, and LoginObserver handles the
 * reply; fusionPay posts the order request, and PayObserver handles that reply. Neither method
 * returns a result: the observers pass results on through WyGame's static callbacks.
 */
package com.lorlenix.wygamesdk.fusion;

import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth.ReqLoginOauth;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth.ReqLoginOauthApp;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth.ReqLoginOauthUser;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkRequestFactory;

public class Api {

    private volatile static Api sInstance;

    /**
     * Double-checked locking: the volatile field makes the second null check under the lock see a
     * fully built instance.
     */
    public static Api getInstance() {
        if(sInstance == null) {
            synchronized (Api.class) {
                if(sInstance == null) {
                    sInstance = new Api();
                }
            }
        }
        return sInstance;
    }

    /**
     * 聚合登录
     */
    public void fusionLogin(String ssoid, String appid, String uid, String token) {
        ReqLoginOauthApp app = new ReqLoginOauthApp(appid);
        ReqLoginOauthUserExtend extend = new ReqLoginOauthUserExtend("", "", "", "");
        ReqLoginOauthUser user = new ReqLoginOauthUser(uid, token, extend);

        ReqLoginOauth oauth = new ReqLoginOauth(app, user, ssoid);
        // Every other login field is sent as an empty string or "0"; only the oauth block carries
        // the identity.
        RetrofitUtils.getInstance().login(SdkRequestFactory.getInstance().loginJson("", "", "", "", "0", "", "", "","", oauth), "0", new LoginObserver(this));
    }

    /**
     * 聚合支付，调用我方服务器获取订单号
     */
    public void fusionPay(PaymentInfo paymentInfo) {
        RetrofitUtils.getInstance().createOrder(SdkRequestFactory.getInstance().paymentJson(paymentInfo), new PayObserver(this));
    }
}
