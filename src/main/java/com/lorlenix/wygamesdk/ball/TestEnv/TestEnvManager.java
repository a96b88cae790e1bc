/*
 * Keeps one test-environment overlay per process and mounts it on a given content frame. attachTo
 * finds an activity's content FrameLayout and hands it to attachToContainer, which records it and
 * moves an existing overlay into it. showTestView builds the overlay once and adds it to the
 * recorded container, so the two can run in either order. removeTestViewAsync posts
 * RemoveTestViewTask to the main looper, which detaches the overlay and clears the package-visible
 * testView.
 */
package com.lorlenix.wygamesdk.ball.TestEnv;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorlenix.wygamesdk.utils.ResourceUtils;

public class TestEnvManager {

    TestFrameLy testView;
    FrameLayout container;

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance.
     */
    private volatile static TestEnvManager instance = null;

    private TestEnvManager() {
    }

    /**
     * 获取测试环境控件的 Instance
     */
    public static TestEnvManager getInstance() {
        if (instance == null) {
            synchronized (TestEnvManager.class) {
                if (instance == null) {
                    instance = new TestEnvManager();
                }
            }
        }
        return instance;
    }

    private void createTestView(Context context) {
        synchronized (this) {
            // Repeated showTestView calls return here and never add a second overlay.
            if (testView != null) {
                return;
            }
            testView = new TestFrameLy(context.getApplicationContext());
            testView.setLayoutParams(createLayoutParams());
            testView.setBackgroundColor(Color.TRANSPARENT);
            addViewToContainer(testView);
        }
    }

    private void addViewToContainer(TestFrameLy view) {
        // With no container yet the overlay waits for attachToContainer to mount it.
        if (container == null) return;
        container.addView(view);
    }

    private FrameLayout findContentView(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            // Any exception, a failed cast included, is printed and returns null.
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    
    public TestEnvManager attachTo(Activity activity) {
        FrameLayout frameLayout = findContentView(activity);
        attachToContainer(frameLayout);
        return this;
    }

    public TestEnvManager attachToContainer(FrameLayout container) {
        // A null container clears the record; a missing overlay leaves only the container stored
        // for later.
        if (container == null || testView == null) {
            this.container = container;
            return this;
        }
        if (testView.getParent() == container) {
            return this;
        }

        if (this.container != null) {
            if (testView.getParent() == this.container) {
                this.container.removeView(testView);
            }
        }

        this.container = container;
        container.addView(testView);

        return this;
    }

    public TestEnvManager showTestView() {
        this.createTestView(ResourceUtils.getContext());
        return this;
    }

    public TestEnvManager removeTestViewAsync() {

        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new RemoveTestViewTask(this));
        return this;
    }
}
