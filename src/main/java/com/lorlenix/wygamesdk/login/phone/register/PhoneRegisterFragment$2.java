package com.lorlenix.wygamesdk.login.phone.register;

import com.lorlenix.wygamesdk.view.LoggingInDialog;
import com.lorlenix.wygamesdk.view.LoggingInDialog$OnSwitchAccountListener;

/**
 * Listener for the switch-account action of the logging-in dialog.
 */
class PhoneRegisterFragment$2 implements LoggingInDialog$OnSwitchAccountListener {
   PhoneRegisterFragment fragment;

   PhoneRegisterFragment$2(PhoneRegisterFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(LoggingInDialog dialog) {
      // Cancel the pending task before switching account
      this.fragment.handler.removeCallbacks(this.fragment.sendCodeTask);
      // Runs only after the pending send-code task is removed, so that task cannot fire after the
      // switch.
      this.fragment.switchAccount();
   }
}
