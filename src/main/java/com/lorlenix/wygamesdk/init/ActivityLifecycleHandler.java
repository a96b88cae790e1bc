/*
 * Registered as application-wide activity callbacks, it re-attaches the SDK's overlay views
 * (floating ball, test-environment marker, marquee and popup) to each resumed activity and decides
 * whether the floating ball stays visible. Visibility depends on InitUtil's static isShowFloatBall
 * flag and on two class-name lists held by the InitUtil instance. An activity missing from
 * mAllActivities, or listed in mHideFloatBallActivities, has the ball hidden right after the
 * refresh. When an activity stops and the app is no longer in the foreground, the ball is hidden
 * as well.
 */
package com.lorlenix.wygamesdk.init;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorlenix.wygamesdk.ball.FloatingBallManager;
import com.lorlenix.wygamesdk.ball.TestEnv.TestEnvManager;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.subscribe.Marquee.MarqueeFrameView;
import com.lorlenix.wygamesdk.subscribe.MqttPopup.PopupFrameView;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    final InitUtil initUtil;

    ActivityLifecycleHandler(InitUtil initUtil) {
        this.initUtil = initUtil;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }
    @Override
    public void onActivityStarted(Activity activity) {
    }
    @Override
    public void onActivityResumed(Activity activity) {
        // The refresh runs before the list checks, so the hides below win for activities that are
        // excluded.
        if (InitUtil.isShowFloatBall) {
            SdkController.refreshFloatBall();
        }
        String name = activity.getClass().getName();
        // InitActivity is matched by its fully qualified class name and gets none of the overlays.
        if (!name.equals("com.lorlenix.wygamesdk.init.InitActivity")) {
            FloatingBallManager.getInstance().attachTo(activity);
            TestEnvManager.getInstance().attachTo(activity);
            MarqueeFrameView.get().attach(activity);
            PopupFrameView.get().attach(activity);
        }
        // This is a linear scan over class names, so an empty mAllActivities hides the ball for
        // every activity.
        boolean isFoundIn = false;
        for (String allActivity : initUtil.mAllActivities) {
            if (name.equals(allActivity)) {
                isFoundIn = true;
                break;
            }
        }
        if (!isFoundIn){
            SdkController.hideFloatBall();
        }
        for (String hideActivity : initUtil.mHideFloatBallActivities) {
            if (name.equals(hideActivity)) {
                SdkController.hideFloatBall();
                break;
            }
        }
    }
    @Override
    public void onActivityPaused(Activity activity) {
    }
    @Override
    public void onActivityStopped(Activity activity) {
        if (!ResourceUtils.isAppOnForeground()){
            SdkController.hideFloatBall();
        }
    }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
