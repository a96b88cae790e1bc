/*
 * Runs on a thread started by UserAgreementFragment. It fetches the text at
 * SdkConfig.userAgreementUrl and sends it to the fragment's handler as a what 0 message, so the
 * view is only updated there.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.os.Message;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.MarqueTextView;

class AgreementTextLoader implements Runnable {
    final UserAgreementFragment fragment;

    AgreementTextLoader(UserAgreementFragment userAgreementFragment) {
        this.fragment = userAgreementFragment;
    }

    @Override
    public void run() {
        String content = MarqueTextView.fetchUrlContent(SdkConfig.userAgreementUrl);
        Message message = new Message();
        message.what = 0;
        message.obj = content;
        fragment.handler.sendMessage(message);
    }
}
