/*
 * Logs in against a server that reports the "test" environment, which puts a TestFrameLy marker on
 * the game's content view. Each test then taps the marker's wy_test_env_ll view with a set gap of
 * looper time between taps, and checks whether the marker is removed. Seven taps 100 ms apart
 * remove it; six taps, or seven taps spread out more widely, do not.
 */
package com.lorlenix.wygamesdk.ball.TestEnv;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenix.wygamesdk.GameSteps;
import com.lorlenix.wygamesdk.TestBackend;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.common.WyGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A login on a "test" server marks the screen; seven quick taps take the marker away.
 */
@RunWith(RobolectricTestRunner.class)
public class TestEnvBallTest {

    Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Removes any marker left from an earlier test before the backend reset and login, so
        // marker() finds only this login's marker.
        TestEnvManager.getInstance().removeTestViewAsync();
        TestBackend.start().setInitValue("server.env", "test");
        GameSteps.init(activity);
        GameSteps.login();
        // a device has been up for a while; the tap history starts at 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @After
    public void tearDown() {
        SdkController.hideTestEnvBall();
        SdkController.destroyFloatBall();
        WyGame.logout();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks only at the content view's direct children, where the marker is added.
     */
    TestFrameLy marker() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TestFrameLy) return (TestFrameLy) content.getChildAt(i);
        }
        return null;
    }

    void tap(TestFrameLy marker, int times, Duration between) {
        View ll = marker.findViewById(activity.getResources().getIdentifier("wy_test_env_ll", "id", activity.getPackageName()));
        for (int i = 0; i < times; i++) {
            ll.performClick();
            // The looper's clock moves forward by the gap after each click, so tap timing follows
            // the shadow clock, not wall time.
            shadowOf(Looper.getMainLooper()).idleFor(between);
        }
    }

    @Test
    public void sevenQuickTapsRemoveTheMarker() {
        TestFrameLy marker = marker();
        assertNotNull(marker);
        tap(marker, 7, Duration.ofMillis(100));
        assertNull(marker());
    }

    @Test
    public void slowOrTooFewTapsKeepTheMarker() {
        TestFrameLy marker = marker();
        // Six taps at 100 ms fall one short, and the 2500 ms pause that follows keeps them from
        // counting toward the next series.
        tap(marker, 6, Duration.ofMillis(100));
        assertNotNull(marker());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Seven taps 400 ms apart span 2800 ms of looper time, which is too slow to remove the
        // marker.
        tap(marker, 7, Duration.ofMillis(400));
        assertNotNull(marker());
    }
}
