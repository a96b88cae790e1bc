/*
 * Delayed retry that InitObserver.onError posts: it logs the current attempt count and the error,
 * then reissues the init request through InitUtil.
 */
package com.lorlenix.wygamesdk.init;

import com.lorlenix.wygamesdk.utils.LogUtils;

class RetryInitTask implements Runnable {
    final InitObserver owner;
    final Throwable throwable;

    RetryInitTask(InitObserver owner, Throwable throwable) {
        this.owner = owner;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        LogUtils.print("Init onError:" + "重试" + owner.initUtil.connectTimes + "次，" + throwable);
        owner.initUtil.init();
    }
}
