/*
 * Forwards payment results unchanged to the game's pay listener. When no listener is registered,
 * both success and failure are dropped without notice.
 */
package com.lorlenix.wygamesdk.common;

import com.lorlenix.wygamesdk.result.ICallBack;

final class PayCallback  implements ICallBack {

    public void onPaySuccess(String paySuccessJson) {


        if (WyGame.sIResultPay != null) {
            WyGame.sIResultPay.onSuccess(paySuccessJson);
        }
    }

    @Override
    public void onFail(String payFailJson) {


        if (WyGame.sIResultPay != null) {
            WyGame.sIResultPay.onFail(payFailJson);
        }
    }

    @Override
    public void onSuccess(Object o) {
        // The generic success value must be a String.
        onPaySuccess((String) o);
    }
}
