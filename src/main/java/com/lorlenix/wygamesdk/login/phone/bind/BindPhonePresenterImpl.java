/*
 * Validates the bind screen's input and issues the bind-phone network calls. The constructor
 * registers itself with the view, so creating it is enough to wire a fragment. Each request reads
 * the phone number from the view and checks it with ResourceUtils.isValidPhone, and a bind also
 * needs a non-empty code. Replies go to BindPhoneCallback or SmsCodeCallback.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import android.text.TextUtils;

import com.lorlenix.wygamesdk.utils.ResourceUtils;

public class BindPhonePresenterImpl implements BindPhonePresenter {
     /**
      * Package-visible so SmsCodeCallback can show toasts and start the countdown on this view.
      */
     BindPhoneView view;
    private BindPhoneApi api;

    public BindPhonePresenterImpl(BindPhoneView view, BindPhoneApi api) {
        this.view = view;
        this.api = api;
        this.view.setPresenter(this);
    }


    @Override
    public void start() {

    }

    @Override
    public void submitBindPhone(String uid) {
        String phoneNum = view.getPhone();
        if (!ResourceUtils.isValidPhone(phoneNum)) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getIdentifier("please_enter_the_correct_phone_number","string")));
        } else {
            String code = view.getCode();
            if (TextUtils.isEmpty(code)) {
                view.showToast(ResourceUtils.getString(ResourceUtils.getIdentifier("please_enter_verification_code","string")));
            } else {
                api.bindPhone(uid,phoneNum, code, new BindPhoneCallback(this));
            }
        }
    }

    @Override
    public void requestSmsCode() {
        String phoneNum = view.getPhone();
        if (!ResourceUtils.isValidPhone(phoneNum)) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getIdentifier("please_enter_the_correct_phone_number","string")));
        } else {
            api.requestSmsCode(phoneNum, new SmsCodeCallback(this));
        }
    }


}
