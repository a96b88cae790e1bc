package com.lorlenix.wygamesdk.common;

import com.lorlenix.wygamesdk.result.IResult;

/**
 * Handles the fast-login attempt from login(). Success or failure, login dialog "0" opens.
 */
final class LogoutCallback  implements IResult {

    public void onLogoutResult(String initSuccessJson) {
        SdkController.showLoginDialog("0");
    }

    @Override
    public void onFail(String errorJson) {
        SdkController.showLoginDialog("0");
    }

    @Override
    public void onSuccess(Object o) {

        onLogoutResult((String) o);
    }
}
