/*
 * Acts only on the back key's release; the press and other keys return false and reach the view's
 * default handling.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back skips the binding as the close button does, except when binding is mandatory.
 */
class BindPhoneKeyListener implements View.OnKeyListener {
    final BindPhoneFragment fragment;

    BindPhoneKeyListener(BindPhoneFragment bindPhoneFragment) {
        this.fragment = bindPhoneFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // back key released
        if (KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
            // realNameAction is matched by substring, so any action containing mobile_must blocks
            // the skip; back is still consumed then, leaving the page open.
            if (!fragment.realNameAction.contains("mobile_must")) {
                fragment.proceedToRealName();
            }
            return true;
        }
        return false;
    }
}
