/*
 * Hands the saved-account token check to the frame's presenter, reading frame.presenter only when
 * run, so the presenter current at that moment is used.
 */
package com.lorlenix.wygamesdk.login;

/**
 * Posted by delayedLogin: once the delay passes without a switch-account tap, the saved account
 * logs in by its token.
 */
class DelayedLoginRunnable implements Runnable {
    final LoginViewDialogFrame frame;

    DelayedLoginRunnable(LoginViewDialogFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        frame.presenter.onCheckToken();
    }
}
