/*
 * Keeps one floating ball per process and mounts it on a given content frame. attachTo finds an
 * activity's content FrameLayout for attachToContainer, which stores it as container and moves an
 * existing ball into it. showFloatingView builds the ball once and adds it to that container, so
 * attach and show work in either order. Removal is posted to the main looper as
 * RemoveFloatingViewTask, which clears the package-visible floatingView.
 */
package com.lorlenix.wygamesdk.ball;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorlenix.wygamesdk.utils.ResourceUtils;

/**
 * 为Activity添加浮动球按钮控件
 *
 */
public class FloatingBallManager {

    FloatingMagnetView floatingView;
    FrameLayout container;
    private Activity activity;
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private volatile static FloatingBallManager instance = null;

    private FloatingBallManager() {
    }

    /**
     * 获取Activity 全局浮动球控件的 Instance
     */
    public static FloatingBallManager getInstance() {
        if (instance == null) {
            synchronized (FloatingBallManager.class) {
                // Checked again under the lock so two threads that both saw null create only one
                // manager.
                if (instance == null) {
                    instance = new FloatingBallManager();
                }
            }
        }
        return instance;
    }

    private void createFloatingView(Context context) {
        synchronized (this) {
            if (floatingView != null) {
                return;
            }
            // activity is whatever attachTo last stored, and stays null if attachToContainer was
            // used alone.
            floatingView = new FloatingMagnetView(context.getApplicationContext(), activity);
            floatingView.setLayoutParams(createLayoutParams());
            floatingView.setBackgroundColor(Color.TRANSPARENT);
            // With no container yet the ball stays unmounted until attachToContainer adds it.
            addViewToContainer(floatingView);
        }
    }

    private void addViewToContainer(FloatingMagnetView view) {
        if (container == null) return;
        container.addView(view);
    }

    private FrameLayout findContentView(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            // Any exception, a failed cast included, is printed and turns into null.
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 将浮动球挂载到Activity的内容布局上
     */
    public FloatingBallManager attachTo(Activity activity) {
        this.activity = activity;
        FrameLayout frameLayout = findContentView(activity);
        this.attachToContainer(frameLayout);
        return this;
    }

    public FloatingBallManager attachToContainer(FrameLayout container) {
        // A null container or a not-yet-built ball only records the container; createFloatingView
        // adds the ball later.
        if (container == null || floatingView == null) {
            this.container = container;
            return this;
        }
        if (floatingView.getParent() == container) {
            return this;
        }

        if (this.container != null) {
            if (floatingView.getParent() == this.container) {
                this.container.removeView(floatingView);
            }
        }

        this.container = container;
        container.addView(floatingView);

        return this;
    }

    /**
     * 设置控件是否可见
     */
    public FloatingBallManager setVisible(boolean show) {
        if (this.floatingView != null) {
            this.floatingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    // 红点显示为最新消息
    public void setNotification(String im) {
        // floatingView is used without a null check, so showFloatingView must have run and no
        // removal may have cleared it.
        floatingView.setNotificationImWithRedView(im);
    }

    /**
     * 移除Activity 上的浮动球控件
     */
    public FloatingBallManager removeFloatingViewAsync() {

        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new RemoveFloatingViewTask(this));
        return this;
    }

    public FloatingBallManager showFloatingView() {
        this.createFloatingView(ResourceUtils.getContext());
        return this;
    }

}
