/*
 * Only the back key's release triggers proceedToRealName and is consumed; its press and every
 * other key return false for default handling, so the step runs once per back tap.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back on the ask screen continues the login, as the continue button does.
 */
class AskBindPhoneKeyListener implements View.OnKeyListener {
    final AskBindPhoneFragment fragment;

    AskBindPhoneKeyListener(AskBindPhoneFragment askBindPhoneFragment) {
        this.fragment = askBindPhoneFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // back key released
        if (KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
            fragment.proceedToRealName();
            return true;
        }
        return false;
    }
}
