/*
 * Counts down the SMS resend wait for RecoverPwdFragment, writing the seconds left onto its code
 * button on each tick and restoring the button's saved width when done.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import android.os.CountDownTimer;

class SendCodeTimer extends CountDownTimer {
    final RecoverPwdFragment fragment;
    final int buttonWidth;

    SendCodeTimer(RecoverPwdFragment recoverPwdFragment, long millisInFuture, long countDownInterval, int btnWidth) {
        super(millisInFuture, countDownInterval);
        this.fragment = recoverPwdFragment;
        buttonWidth = btnWidth;
    }

    @Override
    public void onFinish() {
        RecoverPwdFragment.resetCodeButton(fragment, buttonWidth);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors the value, so 59,999 ms shows as 59.
        fragment.verificationCodeBtn.setText((millisUntilFinished / 1000) + "");
    }
}
