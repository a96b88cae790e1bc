/*
 * Receives the sign broadcast registered in bindViews and passes its uid and token extras to the
 * fragment's presenter, which opens the visitor register page.
 */
package com.lorlenix.wygamesdk.login.first;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SignReceiver extends BroadcastReceiver {
    final FirstLoginFragment fragment;

    SignReceiver(FirstLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String uid = intent.getStringExtra("uid");
        String token = intent.getStringExtra("token");
        String appPackage = intent.getStringExtra("app_pkg");
        // Requires the fragment's presenter to be set already; a missing extra arrives here as
        // null.
        fragment.presenter.handleSignResult(uid, token);
    }
}
