/*
 * Set on the login fragment's root view in onResume; it closes the saved-account popup when the
 * back key is released. It returns false, so the back press still reaches normal handling.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final WyAccountRegisterOrLoginFragment fragment;

    BackKeyListener(WyAccountRegisterOrLoginFragment wyAccountRegisterOrLoginFragment) {
        this.fragment = wyAccountRegisterOrLoginFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // back key released
        if (KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
            fragment.hidePopupWindow();
        }
        return false;
    }
}
