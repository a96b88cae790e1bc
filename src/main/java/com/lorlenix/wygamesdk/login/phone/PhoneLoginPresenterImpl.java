/*
 * Drives verification-code login between the view and the model. It checks the typed phone and
 * code, then starts the SMS-code or login request with a callback object that reports back here.
 * The constructor registers itself on the view, so building this object is what connects the two.
 * handleLoginResult reduces the server's action list to one combined key and maps it to a
 * bind-phone prompt, a real-name screen, or the privacy check. doLogin then stores the token and
 * account and notifies the game's login callback.
 */
package com.lorlenix.wygamesdk.login.phone;

import android.text.TextUtils;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResulLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;

import java.util.List;

public class PhoneLoginPresenterImpl implements PhoneLoginPresenter {

    private PhoneLoginModel model;
    /**
     * Package-visible so the response callbacks can show toasts and screens directly.
     */
    PhoneLoginView view;

    public PhoneLoginPresenterImpl(PhoneLoginView view, PhoneLoginModel model) {
        this.model = model;
        this.view = view;
        this.view.setPresenter(this);
    }

    void doLogin(String uid, String name, String password, String token, String phone) {
        // The token is set globally before the account is saved and the callback fires.
        SdkConfig.token = token;
        // The password is stored encrypted, and the login type is the phone-verification-code
        // string.
        model.saveAccount(uid, name, EncryptUtils.encrypt(password), token,
                ResourceUtils.getString(ResourceUtils.getIdentifier("login_type_phone_verification_code", "string")), phone);
        LoginInfo loginInfo = new LoginInfo(uid, token);
        // Without a registered login callback, the account is still saved, but accountHint is left
        // unchanged and nothing is notified.
        if (SdkController.loginCallback != null) {
            SdkConfig.accountHint = name;
            SdkController.loginCallback.onSuccess(loginInfo);
        }
    }

    void handleLoginResult(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        boolean subscribe = false;
        String mobile = "";
        String realName = "";
        String action = "";
        List<ResulLoginActions> actions = resultLoginBody.getActions();
        if (actions != null && actions.size() > 0) {
            // Each action adds its part: "subscribe" turns on MQTT, while "mobile" and "real_name"
            // set their own part, with force "1" adding "_must". A later action of the same type
            // overwrites an earlier one.
            for (ResulLoginActions a : actions) {
                if (a.getType().equals("subscribe")) {
                    subscribe = true;
                }
                if (a.getType().equals("mobile")) {
                    mobile = "mobile";
                    if (a.getForce().equals("1")) {
                        mobile = "mobile_must";
                    }
                } else if (a.getType().equals("real_name")) {
                    realName = "real_name";
                    if (a.getForce().equals("1")) {
                        realName = "real_name_must";
                    }
                }
            }
            // When both parts are present they are joined with "&", mobile first. For example,
            // mobile with force 0 and real_name with force 1 give "mobile&real_name_must". With
            // only one part present, concatenation yields just that part, since the other is
            // empty.
            if (!mobile.equals("") && !realName.equals("")) {
                action = mobile + "&" + realName;
            } else if (!mobile.equals("") || !realName.equals("")) {
                action = mobile + realName;
            }
        }
        // Set on every call, so a response without a subscribe action switches MQTT off.
        SdkConfig.mqttEnabled = subscribe;

        if (!action.equals("")) {
            switch (action) {
                case "mobile":
                    // Once the user chose not to be reminded, the optional bind prompt is skipped
                    // for 24 hours (86400000 ms), and break leads on to the privacy check. For
                    // example, a flag set 2 hours ago skips the prompt, while one set 25 hours ago
                    // shows it again.
                    if (SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getIdentifier("key_no_remind_again", "string")), false)) {
                        long time = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        // 日期要大于1天
                        if (System.currentTimeMillis() - time < 24 * 60 * 60 * 1000L) {
                            break;
                        }
                    }
                    view.showAskBindPhone(accountInfo, "mobile");
                    return;
                case "mobile_must":
                    view.showAskBindPhone(accountInfo, "mobile_must");
                    return;
                case "real_name":
                    view.showRealName(accountInfo, false);
                    return;
                case "real_name_must":
                    view.showRealName(accountInfo, true);
                    return;
                // Inside the no-remind window only the optional real-name screen is shown; outside
                // it, bind-phone comes first with the combined action.
                case "mobile&real_name":
                    if (SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getIdentifier("key_no_remind_again", "string")), false)) {
                        long time = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        // 日期要大于1天
                        if (System.currentTimeMillis() - time < 24 * 60 * 60 * 1000L) {
                            view.showRealName(accountInfo, false);
                            return;
                        }
                    }
                    view.showAskBindPhone(accountInfo, "mobile&real_name");
                    return;
                // A forced phone bind ignores the no-remind flag.
                case "mobile_must&real_name":
                    view.showAskBindPhone(accountInfo, "mobile_must&real_name");
                    return;
                case "mobile&real_name_must":
                    // Same 24-hour window as above, but here the skipped bind is followed by the
                    // forced real-name screen.
                    if (SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getIdentifier("key_no_remind_again", "string")), false)) {
                        long time = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        // 日期要大于1天
                        if (System.currentTimeMillis() - time < 24 * 60 * 60 * 1000L) {
                            view.showRealName(accountInfo, true);
                            return;
                        }
                    }
                    view.showAskBindPhone(accountInfo, "mobile&real_name_must");
                    return;
                case "mobile_must&real_name_must":
                    view.showAskBindPhone(accountInfo, "mobile_must&real_name_must");
                    return;
            }
        }
        // Reached when there are no actions, when the combination matches no case, or when the
        // optional bind prompt was skipped.
        view.checkPrivacyAgreement();
    }

    @Override
    public void start() {

    }

    @Override
    public void onLoginClick() {
        String phoneNum = view.getPhoneNum();
        // The checks run in order: empty number, number format, then code. Each failure shows a
        // single message and stops.
        if (TextUtils.isEmpty(phoneNum)) {
            view.showErrorToast(ResourceUtils.getString(ResourceUtils.getIdentifier("phone_number_can_not_be_empty", "string")));
            return;
        }

        if (!ResourceUtils.isPhoneNumber(phoneNum)) {
            view.showErrorToast(ResourceUtils.getString(ResourceUtils.getIdentifier("please_enter_the_correct_phone_number", "string")));
            return;
        }

        String verifyCode = view.getVerifyCode();
        if (TextUtils.isEmpty(verifyCode)) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getIdentifier("please_enter_verification_code", "string")));
            return;
        }

        // The phone is passed to the callback as well, so doLogin saves the number the user typed.
        model.loginWithCode(phoneNum, verifyCode, new LoginResponseCallback(this, phoneNum));
    }

    @Override
    public void onGetCodeClick() {
        String phoneNum = view.getPhoneNum();
        // Only the format check runs here; an empty number gets no separate message.
        if (!ResourceUtils.isPhoneNumber(phoneNum)) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getIdentifier("please_enter_the_correct_phone_number", "string")));
            return;
        }
        // The countdown is not started here; it starts only from SmsCodeResponseCallback on an ok
        // reply.
        model.requestVerifyCode(phoneNum, new SmsCodeResponseCallback(this));
    }
}
