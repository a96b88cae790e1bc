/*
 * Runs on a thread started by UserAgreementFragment. It fetches the text at
 * SdkConfig.userPrivacyUrl and sends it to the fragment's handler as a what 1 message, where empty
 * results fall back to bundled text.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.os.Message;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.MarqueTextView;

class PrivacyTextLoader implements Runnable {
    final UserAgreementFragment fragment;

    PrivacyTextLoader(UserAgreementFragment userAgreementFragment) {
        this.fragment = userAgreementFragment;
    }

    @Override
    public void run() {
        String content = MarqueTextView.fetchUrlContent(SdkConfig.userPrivacyUrl);
        Message message = new Message();
        message.what = 1;
        message.obj = content;
        fragment.handler.sendMessage(message);
    }
}
