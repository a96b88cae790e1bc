/*
 * Hosts a single login page in a plain activity, for tests that don't need the dialog. Pages are
 * reached by the same content_fl id as in the dialog. Each action idles the main looper and
 * flushes fragment transactions, so shown() reflects any page switch at once.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.app.Activity;
import android.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.TestBackend;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Test host for the login pages: an activity whose content is the content_fl container the pages
 * swap into, as in the login dialog. The SDK's statics are reset first.
 */
public class ScreenHost {
    {
        // Placed above the fields, so it runs before the activity below is built.
        TestBackend.start();
    }

    /**
     * setup() takes the activity through create, start and resume; the controller stays public so
     * tests can destroy it.
     */
    public final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    public final Activity activity = controller.get();
    private final int contentId = ResourceUtils.getResId("content_fl", "id");

    public ScreenHost(Fragment page) {
        FrameLayout content = new FrameLayout(activity);
        content.setId(contentId);
        activity.setContentView(content);
        // commitNow adds the page synchronously, and idle(0) then runs whatever it posted.
        activity.getFragmentManager().beginTransaction().add(contentId, page).commitNow();
        idle(0);
    }

    public Fragment shown() {
        return activity.getFragmentManager().findFragmentById(contentId);
    }

    public View view(String id) {
        return shown().getView().findViewById(ResourceUtils.getResId(id, "id"));
    }

    public String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    public void type(String id, String value) {
        ((EditText) view(id)).setText(value);
    }

    public void click(String id) {
        view(id).performClick();
        idle(0);
    }

    public void back() {
        // Only a key-up event is dispatched, and it goes to the page's root view.
        shown().getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0);
    }

    public void idle(long ms) {
        // Advances the looper clock by ms and runs the timers that fall due, such as the code
        // button's countdown.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        activity.getFragmentManager().executePendingTransactions();
    }

    /**
     * Looks up a string resource by name, giving the text the user sees.
     */
    public static String string(String name) {
        return ResourceUtils.getString(ResourceUtils.getResId(name, "string"));
    }
}
