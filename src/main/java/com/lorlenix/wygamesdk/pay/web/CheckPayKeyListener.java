/*
 * onKey returns true only for the back key's ACTION_UP, consuming that release; the ACTION_DOWN
 * and all other keys return false, leaving them to the view's default handling.
 */
package com.lorlenix.wygamesdk.pay.web;

import android.view.KeyEvent;
import android.view.View;

/**
 * Swallows the back key on the order check screen, which ends only through its own buttons.
 */
class CheckPayKeyListener implements View.OnKeyListener {
    final CheckPayStatusFragment fragment;

    CheckPayKeyListener(CheckPayStatusFragment checkPayStatusFragment) {
        this.fragment = checkPayStatusFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_BACK == keyCode;
    }
}
