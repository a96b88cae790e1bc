/*
 * Runnable that asks the owning fragment's presenter to log in with the fragment's stored phone
 * number.
 */
package com.lorlenix.wygamesdk.login.phone.register;

class CodeSendRunnable implements Runnable {

    final PhoneRegisterFragment owner;
    CodeSendRunnable(PhoneRegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.presenter.loginWithPhone(owner.phoneNum);
    }
}
