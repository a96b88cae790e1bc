/*
 * Checks what the SDK's Application does when the app starts, and that a memory-trim signal for a
 * hidden UI hides the float ball. The second test gets a ball on screen through TestBackend and
 * GameSteps before sending the trim signal.
 */
package com.lorlenix.wygamesdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenix.wygamesdk.GameSteps;
import com.lorlenix.wygamesdk.TestBackend;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app start, and the ball hidden when the UI goes away. */
@RunWith(RobolectricTestRunner.class)
public class WyApplicationTest {

    @Test
    public void startReadiesResourcesAndOaid() {
        // Robolectric creates the manifest's Application and runs its onCreate before the test, so
        // the context and OAID are already set here.
        WyApplication app = (WyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ResourceUtils.getContext());
        assertTrue(WyApplication.isSupportOaid());
        assertFalse(WyApplication.getOaid().isEmpty());
        String first = WyApplication.getOaid();
        // A second onCreate must not produce a new OAID; the value from the first start is kept.
        app.onCreate();
        assertEquals(first, WyApplication.getOaid());
    }

    @Test
    public void uiHiddenHidesTheBall() {
        TestBackend.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameSteps.init(game);
        GameSteps.login();
        ViewGroup content = game.findViewById(android.R.id.content);
        // After login the ball is the most recently added child of the content view, so it is
        // taken from the last index.
        View ball = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, ball.getVisibility());

        // Sent to the Application, not the activity; the SDK's handling of TRIM_MEMORY_UI_HIDDEN
        // is what moves the ball to GONE.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(View.GONE, ball.getVisibility());
    }
}
