/*
 * Transparent overlay frame whose inflated env element counts taps and calls
 * SdkController.hideTestEnvBall once seven arrive within two seconds.
 */
package com.lorlenix.wygamesdk.ball.TestEnv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

public class TestFrameLy extends FrameLayout {

    private LinearLayout envLayout;

    /**
     * clickTimes is a sliding window of the last clickCount tap times, oldest first.
     */
    int clickCount = 7;
    long intervalMs = 2000;
    long[] clickTimes = new long[clickCount];


    @SuppressLint("ClickableViewAccessibility")
    public TestFrameLy(Context context) {
        // Layout and listener are set up only in this constructor, not in the XML constructors.
        this(context, null);
        inflate(context, ResourceUtils.getResourceId("wy_test_frame_layout", "layout"), this);
        envLayout = findViewById(ResourceUtils.getResourceId("wy_test_env_ll", "id"));
        envLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 连续7次点击测试环境float图标
                if (v.getId() == ResourceUtils.getResourceId("wy_test_env_ll", "id")) {
                    System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                    clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                    // Fires when the oldest of the seven stored taps is within intervalMs of now;
                    // e.g. taps 300ms apart span 1800ms and qualify.
                    if (clickTimes[0] >= SystemClock.uptimeMillis() - intervalMs) {
                        SdkController.hideTestEnvBall();
                        // Clearing the window makes the next trigger need seven fresh taps.
                        clickTimes = new long[clickCount];
                    }
                }

            }
        });
    }

    public TestFrameLy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestFrameLy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onTestTriggered() {

    }
}
