/*
 * Checks the recovery screen's input and sends requests through the model, with SendCodeCallback
 * and ResetPwdCallback reporting back to the view. submitRecover checks the phone and code and
 * stores them. resetPassword then checks the password length, encrypts the password and sends the
 * reset.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import android.text.TextUtils;

import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

public class RecoverPwdPresenterImpl implements RecoverPwdPresenter {
    RecoverPwdView view;
    private RecoverPwdModel model;
    /**
     * phone and code are written by submitRecover and read by resetPassword, so a reset sends
     * whatever submitRecover last stored.
     */
    private String phone;
    private String code;

    public RecoverPwdPresenterImpl(RecoverPwdView recoverPwdView, RecoverPwdModel pwdModel) {
        this.view = recoverPwdView;
        this.model = pwdModel;
        // Because the presenter registers itself with the view here, constructing it is all the
        // wiring the fragment needs.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void requestVerificationCode() {
        // A local variable is used, so a code request does not change the phone field that a later
        // reset sends.
        String phone = view.getPhone();
        if (!ResourceUtils.isValidPhone(phone)) {
            view.showMessage(ResourceUtils.getString(ResourceUtils.getResId("please_enter_the_correct_phone_number", "string")));
            return;
        }
        model.requestVerificationCode(phone, new SendCodeCallback(this));
    }

    /**
     * 提交找回密码
     */
    @Override
    public void submitRecover() {
        phone = view.getPhone();
        if (!ResourceUtils.isValidPhone(phone)) {
            view.showMessage(ResourceUtils.getString(ResourceUtils.getResId("please_enter_the_correct_phone_number", "string")));
            return;
        }
        code = view.getVerificationCode();
        if (TextUtils.isEmpty(code)) {
            view.showMessage(ResourceUtils.getString(ResourceUtils.getResId("please_enter_verification_code", "string")));
            return;
        }
        resetPassword();
    }

    public void resetPassword() {
        String password = view.getPassword();
        // Only the length is checked, against the pwd_min_length integer; a password of exactly
        // that length passes.
        if (password.length() < ResourceUtils.getInteger(ResourceUtils.getResId("pwd_min_length", "integer"))) {
            view.showMessage(ResourceUtils.getString(ResourceUtils.getResId("pwd_length", "string")));
            return;
        }
        String encryptPwd = EncryptUtils.encrypt(password);
        // The encrypted password goes to the server, while the plain one goes to the callback,
        // which shows it on success.
        model.recoverPassword(phone, code, encryptPwd, new ResetPwdCallback(this, password));
    }

    final void showAccountInfo(String account, String password) {
        view.showAccountInfo(account, password);
    }

}
