/*
 * Runnable that, when run, asks the fragment's presenter to auto-login with the phone number and
 * login mode the fragment holds at that moment.
 */
package com.lorlenix.wygamesdk.login.phone.again;

class AutoLoginTask implements Runnable {
        final PhoneLoginAgainFragment fragment;

        AutoLoginTask(PhoneLoginAgainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.presenter.autoLogin(fragment.phoneNum, fragment.isPwdLoginMode);
        }
    }
