/*
 * Android's CountDownTimer calls onTick each interval with the time remaining and onFinish once it
 * reaches zero; both act on the fragment.
 */
package com.lorlenix.wygamesdk.pay.web;

import android.os.CountDownTimer;

/**
 * Shows the seconds left of the order check; when they run out the check ends.
 */
class CheckOrderCountDown extends CountDownTimer {
    final CheckPayStatusFragment fragment;

    CheckOrderCountDown(CheckPayStatusFragment checkPayStatusFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = checkPayStatusFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms left shows as 4s and 999 ms as 0s.
        fragment.countDownText.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        fragment.finishCheck();
    }
}
