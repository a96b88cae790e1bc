/*
 * Presenter contract for the local payment screen, adding nothing to BasePresenter.
 */
package com.lorlenix.wygamesdk.pay.local;

import com.lorlenix.wygamesdk.base.BasePresenter;

public interface LocalPayPresenter extends BasePresenter {
}
