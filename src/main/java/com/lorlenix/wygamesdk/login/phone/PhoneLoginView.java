/*
 * Screen operations the phone-login presenter and its response callbacks call: reading inputs,
 * toasts, the resend countdown, and opening the follow-up screens.
 */
package com.lorlenix.wygamesdk.login.phone;

import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.AccountInfo;

public interface PhoneLoginView extends BaseView<PhoneLoginPresenter> {

    String getPhoneNum();

    void showToast(String msg);

    void showErrorToast(String msg);

    String getVerifyCode();

    void checkPrivacyAgreement();

    void startCountDown();

    void showAskBindPhone(AccountInfo accountInfo, String action);

    void showRealName(AccountInfo accountInfo, boolean isCoerce);

}
