/*
 * Key listener for the fragment's root view. It reports only the back key's release as handled and
 * returns false for everything else, including the back key's press.
 */
package com.lorlenix.wygamesdk.login.second.select;

import android.view.KeyEvent;
import android.view.View;

/**
 * 返回监听器
 */

class BackKeyListener implements View.OnKeyListener {

    final SwitchLoggedinAccountFragment fragment;

    BackKeyListener(SwitchLoggedinAccountFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_BACK == keyCode;

    }
}
