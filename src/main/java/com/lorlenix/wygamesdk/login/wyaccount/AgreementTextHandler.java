/*
 * Fills UserAgreementFragment.contentTv with text that a loader thread fetched and sent as
 * msg.obj. A what of 0 carries the user agreement and 1 carries the privacy policy. If the fetched
 * text is null or empty, the bundled raw text wy_user_agreement or wy_user_privacy is shown
 * instead. Either way the view is made scrollable before the text is set. The handler belongs to
 * the looper of the thread that constructs the fragment.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;

import com.lorlenix.wygamesdk.utils.MarqueTextView;

class AgreementTextHandler extends Handler {
    final UserAgreementFragment fragment;

    AgreementTextHandler(UserAgreementFragment userAgreementFragment) {
        this.fragment = userAgreementFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value are ignored.
        switch (msg.what) {
            case 0: // 用户协议
                String agreementContent = (String) msg.obj;
                if (!TextUtils.isEmpty(agreementContent)) {
                    fragment.contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
                    fragment.contentTv.setText(agreementContent);
                } else {
                    fragment.contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
                    fragment.contentTv.setText(MarqueTextView.readRawText("wy_user_agreement"));
                }
                break;
            case 1: // 隐私协议
                String privacyContent = (String) msg.obj;
                if (!TextUtils.isEmpty(privacyContent)) {
                    fragment.contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
                    fragment.contentTv.setText(privacyContent);
                } else {
                    fragment.contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
                    fragment.contentTv.setText(MarqueTextView.readRawText("wy_user_privacy"));
                }
                break;
        }
    }
}
