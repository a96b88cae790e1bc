package com.lorlenix.wygamesdk.login.phone.register;

import com.lorlenix.wygamesdk.base.BaseView;

/**
 * Binds the view to PhoneRegisterPresenter and adds no methods of its own.
 */
public interface PhoneRegisterView extends BaseView<PhoneRegisterPresenter> {
}
