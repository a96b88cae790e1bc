package com.lorlenix.wygamesdk.pay;

import com.lorlenix.wygamesdk.base.BasePresenter;

/**
 * Adds nothing to BasePresenter, which declares requestOrder.
 */
public interface PayPresenter extends BasePresenter {
}
