/*
 * Returns true only for KEYCODE_BACK on ACTION_UP, so that release is swallowed; the press and all
 * other keys return false and reach default handling unchanged.
 */
package com.lorlenix.wygamesdk.login.realname;

import android.view.KeyEvent;
import android.view.View;

/**
 * Consumes the release of the back key: the real-name form closes only by its buttons.
 */
class BackKeyListener implements View.OnKeyListener {
    final RealNameFragment fragment;

    BackKeyListener(RealNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_BACK == keyCode;
    }
}
