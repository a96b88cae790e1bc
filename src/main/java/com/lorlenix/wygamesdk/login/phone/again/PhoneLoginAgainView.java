/*
 * View contract for the re-login screen, bound to PhoneLoginAgainPresenter through BaseView.
 */
package com.lorlenix.wygamesdk.login.phone.again;

import com.lorlenix.wygamesdk.base.BaseView;

public interface PhoneLoginAgainView extends BaseView<PhoneLoginAgainPresenter> {
}
