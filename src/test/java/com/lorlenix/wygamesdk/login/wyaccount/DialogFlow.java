/*
 * Test driver for the whole login dialog. It builds an activity, runs WyGame.init and then
 * WyGame.login, and records the LoginInfo that login reports. Pages are found in the dialog's
 * child fragment manager, so view lookups, typing and clicks always act on the page currently
 * shown. All waits go through TestBackend.await.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenix.wygamesdk.TestBackend;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * A game that initialised the SDK against the test backend and opened the login dialog, which
 * shows the first-login screen. Pages are read from the dialog's content_fl.
 */
public class DialogFlow {
    /**
     * Started as a field, so it runs before the activity is built and before the constructor calls
     * init.
     */
    public final BackendServer server = TestBackend.start();
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Public so tests can clear it before waiting for a second login.
     */
    public LoginInfo loggedIn;
    /**
     * Set by either init callback, so the constructor's wait ends on success or on failure.
     */
    private String initResult;

    public DialogFlow() {
        WyGame.init(TestBackend.APP_ID, TestBackend.APP_KEY, activity, new IResult<String>() {
            @Override
            public void onSuccess(String s) {
                initResult = s;
            }

            @Override
            public void onFail(String s) {
                initResult = s;
            }
        });
        await(() -> initResult != null);
        // Login starts only after init has answered.
        WyGame.login(activity, new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                loggedIn = info;
            }

            @Override
            public void onFail(String s) {
            }
        });
        await(() -> page() instanceof FirstLoginFragment);
    }

    /** The page the open login dialog shows, or null when no dialog is open. */
    public Fragment page() {
        // The singleton is read only while isLoginShowing is set, so a closed dialog gives null.
        LoginViewDialogFrame dialog = LoginViewDialogFrame.isLoginShowing ? LoginViewDialogFrame.getInstance() : null;
        if (dialog == null || !dialog.isAdded()) {
            return null;
        }
        FragmentManager fm = dialog.getChildFragmentManager();
        // Runs pending transactions, so a page that was just committed is found.
        fm.executePendingTransactions();
        return fm.findFragmentById(ResourceUtils.getResId("content_fl", "id"));
    }

    public View view(String id) {
        // Needs an open dialog, because page() is null otherwise.
        return page().getView().findViewById(ResourceUtils.getResId(id, "id"));
    }

    public String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Sets the text without idling the looper.
     */
    public void type(String id, String value) {
        ((EditText) view(id)).setText(value);
    }

    public void click(String id) {
        view(id).performClick();
        ShadowLooper.idleMainLooper();
        // Called for its flush of pending fragment transactions, so the next lookup sees any page
        // the click switched to.
        page();
    }

    public void await(BooleanSupplier done) {
        // Every wait in these tests passes through here.
        TestBackend.await(done);
    }

    public void awaitPage(Class<?> type) {
        await(() -> type.isInstance(page()));
    }
}
