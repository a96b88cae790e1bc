package com.lorlenix.wygamesdk.login.phone.register;

import com.lorlenix.wygamesdk.base.BaseView;

/**
 * Binds the view to PhoneRegisterPresenter and gives it the typed verification code.
 */
public interface PhoneRegisterView extends BaseView<PhoneRegisterPresenter> {

    String getVerifyCode();
}
