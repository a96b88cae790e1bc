package com.lorlenix.wygamesdk.login.phone;

import android.os.CountDownTimer;

/**
 * Drives the resend button label. It holds the fragment so it can restore the button when time
 * runs out.
 */
class VerifyCountDownTimer extends CountDownTimer {

    final PhoneLoginFragment fragment;
    final int width;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     * @param width             The width of button.
     */
    VerifyCountDownTimer(PhoneLoginFragment fragment, long millisInFuture,
                         long countDownInterval, int width) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.width = width;
    }

    @Override
    public void onFinish() {
        this.fragment.restoreGetCodeButton(width);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59999 ms left shows as 59.
        fragment.getCodeButton.setText(millisUntilFinished / 1000 + "");
    }
}
