/*
 * run touches no instance state, only the static WyGame.switchAccount, so it does not matter
 * whether the change-password page still exists when it runs.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import com.lorlenix.wygamesdk.common.WyGame;

/**
 * Runs after a password change: the session ends and the login dialog asks for a fresh login.
 */
class LogoutRunnable implements Runnable {
    final ChangePwdCallback callback;

    LogoutRunnable(ChangePwdCallback changePwdCallback) {
        this.callback = changePwdCallback;
    }

    @Override
    public void run() {
        WyGame.switchAccount();
    }
}
