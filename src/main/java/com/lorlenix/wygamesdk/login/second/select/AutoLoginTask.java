/*
 * Runnable that the fragment posts with a delay. It logs in whichever account is current when it
 * runs, not when it was posted.
 */
package com.lorlenix.wygamesdk.login.second.select;

/**
 * 延迟后使用当前账号自动登录
 */
class AutoLoginTask implements Runnable{

    final SwitchLoggedinAccountFragment fragment;

    AutoLoginTask(SwitchLoggedinAccountFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.presenter.loginAccount(fragment.currentAccount);
    }
}
