package com.lorlenix.wygamesdk.common;

import com.lorlenix.wygamesdk.result.IResult;

/**
 * Handles the fast-login attempt from login(). Success or failure, login dialog "0" opens.
 */
final class FastLoginCallback  implements IResult {

    public void onFastLoginSuccess(String result) {
        SdkController.showLoginDialog("0");
    }

    @Override
    public void onFail(String errorJson) {
        SdkController.showLoginDialog("0");
    }

    @Override
    public void onSuccess(Object o) {

        onFastLoginSuccess((String) o);
    }
}
