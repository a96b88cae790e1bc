/*
 * Drives the countdown shown after a visitor account is registered. Each tick writes the remaining
 * whole seconds into the fragment's countdown text. When the time runs out, onFinish completes
 * login by passing the account and login body captured at construction to the fragment's
 * onLoginSuccess.
 */
package com.lorlenix.wygamesdk.login.visitor;

import android.os.CountDownTimer;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

class VisitorCountDownTimer extends CountDownTimer {
    final VisitorRegisterFragment fragment;
    final AccountInfo accountInfo;
    final ResultLoginBody loginBody;

    VisitorCountDownTimer(VisitorRegisterFragment fragment,
                          long millisInFuture, long countDownInterval,
                          AccountInfo accountInfo, ResultLoginBody loginBody) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.accountInfo = accountInfo;
        this.loginBody = loginBody;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // millisUntilFinished rounds down to whole seconds by integer division; for example, 2400
        // shows "2".
        fragment.countDownTextView.setText(ResourceUtils.getContext().getString(ResourceUtils.getId("entering_game", "string"), millisUntilFinished / 1000 + ""));
    }

    @Override
    public void onFinish() {
        // Runs once, after millisInFuture has elapsed. The account and body it passes on are those
        // that existed when registration succeeded.
        fragment.onLoginSuccess(accountInfo, loginBody);
    }
}
