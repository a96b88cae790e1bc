/*
 * Posted with a delay by showLoggingIn; it calls presenter.login with whether the fragment is in
 * login mode rather than register mode.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

class DelayedLoginTask implements Runnable {
    final WyAccountRegisterOrLoginFragment fragment;

    DelayedLoginTask(WyAccountRegisterOrLoginFragment wyAccountRegisterOrLoginFragment) {
        this.fragment = wyAccountRegisterOrLoginFragment;
    }

    @Override
    public void run() {
        fragment.presenter.login(fragment.isLoginView);
    }
}
