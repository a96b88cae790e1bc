package com.lorlenix.wygamesdk.pay;

import com.lorlenix.wygamesdk.base.BasePresenter;

/**
 * Adds nothing to BasePresenter, whose start requests the order.
 */
public interface PayPresenter extends BasePresenter {
}
