/*
 * onKey returns true, consuming the event, only for KEYCODE_BACK on ACTION_UP; the matching
 * ACTION_DOWN and every other key return false and reach the view's default handling.
 */
package com.lorlenix.wygamesdk.login.first;

import android.view.KeyEvent;
import android.view.View;

/**
 * Consumes the release of the back key, so the first login screen is left only by a login method.
 */
class BackKeyListener implements View.OnKeyListener {
    final FirstLoginFragment fragment;

    BackKeyListener(FirstLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_BACK == keyCode;
    }
}
