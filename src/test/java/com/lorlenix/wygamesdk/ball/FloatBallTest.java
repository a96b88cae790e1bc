/*
 * Tests the float ball that init and login leave on the game's content view: dragging and snapping
 * to an edge, shrinking after the hide delay, tapping to open the sidebar, the red notification
 * tip, and the server switch that turns the ball off. loginWithBall is shared with
 * FloatBallSidebarTest. Touches go straight to the ball's menuLayout, and the hide delay is run by
 * calling HideFloatBallTask directly instead of waiting on its timer.
 */
package com.lorlenix.wygamesdk.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenix.wygamesdk.GameSteps;
import com.lorlenix.wygamesdk.TestBackend;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.DensityUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The float ball after init and login against the backend stand-in: shown on the game's screen, dragged, docked, tapped open,
 * and its red tip.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    Activity activity;
    FloatingMagnetView ball;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ball = loginWithBall(activity);
    }

    /** Init and login through the backend stand-in, as a game does; returns the ball they leave. */
    static FloatingMagnetView loginWithBall(Activity activity) {
        // Any ball left from an earlier test is removed and the looper drained before start(), so
        // findBall can only find the ball this login creates.
        FloatingBallManager.getInstance().removeFloatingViewAsync();
        idle();
        // float_h5_url sets the sidebar's base page, which the tests then expect to see with the
        // token and landscape=2 appended.
        TestBackend.start().setInitValue("config.float_h5_url", "http://127.0.0.1:9/center");
        GameSteps.init(activity);
        GameSteps.login();
        idle();
        return findBall(activity.findViewById(android.R.id.content));
    }

    @After
    public void tearDown() {
        FloatingMagnetView.removeFloatBall();
        SdkController.destroyFloatBall();
        WyGame.logout();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the view tree depth-first and returns the first FloatingMagnetView, or null when
     * none is attached.
     */
    static FloatingMagnetView findBall(View v) {
        if (v instanceof FloatingMagnetView) return (FloatingMagnetView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                FloatingMagnetView found = findBall(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The down time and event time are the same, with x and y given in the menuLayout's
        // coordinates and meta state 0.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        ball.menuLayout.dispatchTouchEvent(e);
        // Releases the event back to MotionEvent's pool once the view has handled it.
        e.recycle();
    }

    @Test
    public void loginShowsBallThatDocksAndOpensTheSidebarWithTheToken() {
        assertNotNull(ball);
        assertEquals(View.VISIBLE, ball.getVisibility());
        int ballWidth = ball.menuLayout.getWidth();
        assertTrue(ballWidth > 0);

        // drag past the middle: snaps to the right edge
        touch(MotionEvent.ACTION_DOWN, 20, 100);
        // A drag from x=20 to screenWidth-40 ends past the middle, so on release the ball's left
        // edge sits at screenWidth minus ballWidth.
        touch(MotionEvent.ACTION_MOVE, DensityUtil.getScreenWidth() - 40, 200);
        touch(MotionEvent.ACTION_UP, DensityUtil.getScreenWidth() - 40, 200);
        assertEquals(DensityUtil.getScreenWidth() - ballWidth, (int) ball.menuLayout.getX());

        // the hide delay ends: the ball shrinks into that edge
        new HideFloatBallTask(ball).run();
        idle();
        int hideWidth = (int) activity.getResources().getDimension(
                activity.getResources().getIdentifier("float_ball_hide_width", "dimen", activity.getPackageName()));
        assertEquals(hideWidth, ball.menuLayout.getLayoutParams().width);

        // a tap opens the sidebar with the session token and hides the ball
        touch(MotionEvent.ACTION_DOWN, 300, 200);
        touch(MotionEvent.ACTION_UP, 300, 200);
        idle();
        FloatBallSidebarFrameLayout sidebar = FloatBallSidebarFrameLayout.getInstance();
        assertTrue(sidebar.isAdded());
        ShadowWebView web = shadowOf(sidebar.webView);
        assertTrue(SdkConfig.token.length() > 0);
        assertEquals("http://127.0.0.1:9/center?token=" + SdkConfig.token + "&landscape=2", web.getLastLoadedUrl());
        assertEquals(View.GONE, ball.getVisibility());
    }

    @Test
    public void dragToTheLeftHalfSnapsLeftAndAPendingTipKeepsTheBallOut() {
        touch(MotionEvent.ACTION_DOWN, 200, 100);
        // Ending at x=60, inside the left half, makes the ball snap to x 0.
        touch(MotionEvent.ACTION_MOVE, 60, 150);
        touch(MotionEvent.ACTION_UP, 60, 150);
        assertEquals(0, (int) ball.menuLayout.getX());

        // With a tip showing, the hide task must keep the full width so the tip stays visible.
        WyGame.floatBallNotification("show");
        int width = ball.menuLayout.getLayoutParams().width;
        new HideFloatBallTask(ball).run();
        idle();
        assertEquals(width, ball.menuLayout.getLayoutParams().width);
    }

    @Test(expected = IllegalStateException.class)
    public void aNewHideDelayCancelsThePendingOne() {
        // snapToLeftEdge cancels the timer it replaces; java.util.Timer.schedule on a cancelled
        // timer throws IllegalStateException, which is what the test expects.
        java.util.Timer pending = ball.hideTimer;
        ball.snapToLeftEdge();
        pending.schedule(new HideFloatBallTask(ball), 60000);
    }

    @Test
    public void notificationShowsHidesAndShowOnceClearsOnTap() {
        WyGame.floatBallNotification("show");
        assertEquals(View.VISIBLE, ball.rightView.getVisibility());
        // Snapping to an edge lays the ball out again; the tip must keep the state last set:
        // INVISIBLE after "hide", VISIBLE after "show".
        ball.snapToRightEdge();
        WyGame.floatBallNotification("hide");
        ball.snapToLeftEdge();
        assertEquals(View.INVISIBLE, ball.rightView.getVisibility());

        // show_once differs from show: the tap at (25,25) opens the ball, and that tap clears both
        // the tip and hasNotification.
        WyGame.floatBallNotification("show_once");
        assertEquals(View.VISIBLE, ball.rightView.getVisibility());
        touch(MotionEvent.ACTION_DOWN, 25, 25);
        touch(MotionEvent.ACTION_UP, 25, 25);
        idle();
        assertEquals(View.INVISIBLE, ball.rightView.getVisibility());
        assertTrue(!ball.hasNotification);
    }

    @Test
    public void ballStaysOffWhenTheServerDisablesIt() {
        // Undoes the ball from setUp first, so a ball found later could only have come from this
        // init.
        tearDown();
        FloatingBallManager.getInstance().removeFloatingViewAsync();
        idle();
        TestBackend.start().setInitValue("config.ball", "0");
        GameSteps.init(activity);
        GameSteps.login();
        idle();
        assertEquals(null, findBall(activity.findViewById(android.R.id.content)));
    }
}
