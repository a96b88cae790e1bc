/*
 * Runs one delayed fast login retry. It logs the current retry count, then starts fast login again
 * through SdkController, which attaches a fresh retry callback.
 */
package com.lorlenix.wygamesdk.common;

import com.lorlenix.wygamesdk.utils.LogUtils;

class FastLoginRetryTask implements Runnable {

    final FastLoginRetryCallback retryCallback;

    FastLoginRetryTask(FastLoginRetryCallback retryCallback) {

        this.retryCallback = retryCallback;
    }

    @Override
    public void run() {

        LogUtils.log("fast login init:重试" + SdkController.fastLoginRetryCount + "次");
        SdkController.fastLogin();
    }


}
