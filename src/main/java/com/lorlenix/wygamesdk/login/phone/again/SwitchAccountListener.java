/*
 * Handles the switch-account action in the logging-in dialog: it first removes the pending
 * auto-login task from the fragment's handler, so the task cannot fire after the fragment leaves,
 * and then leaves the screen.
 */
package com.lorlenix.wygamesdk.login.phone.again;

import com.lorlenix.wygamesdk.view.LoggingInDialog;

class SwitchAccountListener implements LoggingInDialog.OnSwitchAccountListener {
        PhoneLoginAgainFragment fragment;

        @Override
        public void onClick(LoggingInDialog dialog) {
            fragment.handler.removeCallbacks(fragment.autoLoginTask);
            fragment.switchAccount();
        }
    }
