/*
 * Countdown for the get-code button. Each tick writes the remaining whole seconds into the
 * fragment's button, and on finish the fragment restores the button at the width saved before the
 * countdown began.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import android.os.CountDownTimer;

class SmsCountDownTimer extends CountDownTimer {

        final BindPhoneFragment fragment;
        final int buttonWidth;

        SmsCountDownTimer(BindPhoneFragment fragment, long millisInFuture, long countDownInterval,int buttonWidth) {
            super(millisInFuture, countDownInterval);
            this.fragment = fragment;
            this.buttonWidth = buttonWidth;
        }

        @Override
        public void onFinish() {
            fragment.resetCodeButton(buttonWidth);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction; for example, 59400 ms left shows 59.
            fragment.getCodeBtn.setText(millisUntilFinished / 1000 + "");
        }
    }
