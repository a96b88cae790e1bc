/*
 * View contract tying the local payment screen to LocalPayPresenter.
 */
package com.lorlenix.wygamesdk.pay.local;

import com.lorlenix.wygamesdk.base.BaseView;

public interface LocalPayView extends BaseView<LocalPayPresenter> {
}
