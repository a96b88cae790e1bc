/*
 * Implements the visitor login operations. Each request builds a JSON body with
 * SdkRequestFactory.loginJson and sends it through the shared RetrofitUtils instance. The
 * login-type string read from resources is passed both inside the body and as a separate argument.
 * Visitor and Weixin login differ only in that type and in Weixin placing its code in the sixth
 * argument; token login fills uid, account and password instead. The two save methods delegate
 * directly to AccountDao.
 */
package com.lorlenix.wygamesdk.login.visitor;

import com.lorlenix.wygamesdk.database.AccountDao;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkRequestFactory;

import okhttp3.ResponseBody;

public class VisitorLoginApiImpl implements VisitorLoginApi {
    @Override
    public void loginVisitor(io.reactivex.Observer<ResponseBody> observer) {
        RetrofitUtils retrofitUtils = RetrofitUtils.getInstance();
        SdkRequestFactory factory = SdkRequestFactory.getInstance();
        // Visitor login sends no credentials: every field except the type is empty, and the last
        // one is null.
        String params = factory.loginJson("", "", "", "", ResourceUtils.getString(ResourceUtils.getId("login_type_visitor", "string")), "", "", "", "", null);
        String loginType = ResourceUtils.getString(ResourceUtils.getId("login_type_visitor", "string"));
        retrofitUtils.login(params, loginType, observer);
    }

    @Override
    public void loginWeixin(String weixinCode, io.reactivex.Observer<ResponseBody> observer) {
        RetrofitUtils retrofitUtils = RetrofitUtils.getInstance();
        SdkRequestFactory factory = SdkRequestFactory.getInstance();
        // The Weixin code goes in the sixth argument; all other credential fields stay empty.
        String params = factory.loginJson("", "", "", "", ResourceUtils.getString(ResourceUtils.getId("wy_login_type_wx", "string")), weixinCode, "", "", "", null);
        String loginType = ResourceUtils.getString(ResourceUtils.getId("wy_login_type_wx", "string"));
        retrofitUtils.login(params, loginType, observer);
    }

    @Override
    public void saveLoginCache(String userId, String userToken) {
        // Writes only the token for the given user id through AccountDao; no other account field
        // is passed.
        AccountDao.updateToken(userId, userToken);
    }

    @Override
    public void loginByToken(String uid, String account, String password, io.reactivex.Observer<ResponseBody> observer) {
        String loginType = ResourceUtils.getString(ResourceUtils.getId("login_type_check_token", "string"));
        // The account goes in the third argument and the password in the fourth, with the check-token
        // type in both places.
        RetrofitUtils.getInstance().login(
                SdkRequestFactory.getInstance().loginJson(uid, "", account, password, loginType, "", "", "", "", null),
                loginType,
                observer
        );
    }

    @Override
    public void saveUserInfo(String userId, String account, String password, String token, String loginType, String phone) {
        // Stores the password exactly as received. VisitorPresenterImpl always passes it already
        // run through EncryptUtils.encrypt.
        AccountDao.saveAccount(userId, account, password, token, loginType, phone);
    }
}
