/*
 * Runnable that calls WyGame.init again with the app id, key, activity and callback captured when
 * it was built, so init can schedule its own retry through a Handler.
 */
package com.lorlenix.wygamesdk.common;

import android.app.Activity;

import com.lorlenix.wygamesdk.result.IResult;

/**
 * 延迟重新调用初始化
 */
final class DelayedInitTask implements Runnable {
    final String appId;
    final String appKey;
    final Activity activity;
    final IResult initCallback;

    DelayedInitTask(String appId, String appKey, Activity activity, IResult iResult) {
        this.appId = appId;
        this.appKey = appKey;
        this.activity = activity;
        this.initCallback = iResult;
    }

    @Override
    public void run() {
        WyGame.init(appId, appKey, activity, initCallback);
    }
}
