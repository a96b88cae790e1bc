/*
 * Keeps one process-wide manager that stacks PopupFrameLy views inside a container, normally an
 * activity's content frame. attach must set the container before add; otherwise addViewToWindow
 * skips the add, but the popup is still counted and listed. add builds a popup from the
 * application context and pushes it onto the list. remove pops the top popup on the main thread
 * and, once the list is empty, destroys the last-created popup and calls
 * SdkController.removePopup. frameLy tracks the most recently created popup.
 */
package com.lorlenix.wygamesdk.subscribe.MqttPopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorlenix.wygamesdk.common.SdkController;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.view.ViewCompat;

/**
 * PopupManager.
 */
public class PopupFrameView {


    /**
     * Double-checked locking: volatile makes another thread see a fully built instance.
     */
    private static volatile PopupFrameView mInstance;
    PopupFrameLy frameLy;
    FrameLayout mContainer;

    /**
     * Changed together with the list in createPopup and remove, so it matches the list size;
     * remove uses popupCount - 1 as the index of the top popup.
     */
    int popupCount = 0;

    List<PopupFrameLy> popupFrameLyList = new ArrayList<>();

    public static PopupFrameView get() {
        if (mInstance == null) {
            synchronized (PopupFrameView.class) {
                if (mInstance == null) {
                    mInstance = new PopupFrameView();
                }
            }
        }
        return mInstance;
    }

    private PopupFrameView() {
    }

    private void createPopup(Context context, int windowWidth, int windowHeight, String url, boolean closeOnTouchOutside, boolean transparent, boolean showCloseButton) {

        // The lock keeps the reference, count and list updates of one add together when popups are
        // added from several threads.
        synchronized (this) {
            frameLy = new PopupFrameLy(context.getApplicationContext(), windowWidth, windowHeight, url, closeOnTouchOutside, transparent, showCloseButton);
            frameLy.setLayoutParams(getParams());
            frameLy.setBackgroundColor(Color.TRANSPARENT);
            addViewToWindow(frameLy);
            popupCount++;
            popupFrameLyList.add(frameLy);

        }
    }


    public PopupFrameView add(Context context, int windowWidth, int windowHeight, String url, boolean closeOnTouchOutside, boolean transparent, boolean showCloseButton) {
        createPopup(context, windowWidth, windowHeight, url, closeOnTouchOutside, transparent, showCloseButton);
        return this;
    }


    /**
     * The work is posted to the main looper because views may only be changed there, so removal
     * happens after this method returns. The top popup is popped only if it is attached and a
     * container exists. Once none are left, the last-created popup is destroyed and detached,
     * frameLy is cleared and SdkController.removePopup(true) runs.
     */
    public PopupFrameView remove() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (frameLy != null) {
                    if(popupFrameLyList.size() > 0){
                        if (ViewCompat.isAttachedToWindow(popupFrameLyList.get(popupCount - 1)) && null != mContainer) {
                            popupFrameLyList.get(popupCount - 1).onRemove();
                            popupFrameLyList.get(popupCount - 1).setVisibility(View.GONE);
                            mContainer.removeView(popupFrameLyList.get(popupCount - 1));
                            popupFrameLyList.remove(popupCount - 1);
                            popupCount--;
                        }

                    }
                    if (popupFrameLyList.isEmpty()) {
                        frameLy.onRemove();
                        mContainer.removeView(frameLy);
                        frameLy = null;
                        SdkController.removePopup(true);
                    }
                }
            }
        });

        return this;
    }

    /**
     * Only hides the most recent popup; it stays in the list and in the container.
     */
    public PopupFrameView setVisibility() {
        if (null != frameLy) {
            frameLy.setVisibility(View.GONE);
        }

        return this;
    }

    private void addViewToWindow(PopupFrameLy popup) {
        if (null == mContainer) {
            return;
        }
        mContainer.addView(popup);
    }

    public PopupFrameView attach(Activity activity) {
        attach(getActivityRoot(activity));
        return this;
    }

    /**
     * With no container or no popup yet, this only records the container for later adds. Otherwise
     * it moves the newest popup into the new container, first removing it from the old one, since
     * a view can have only one parent. Older stacked popups stay where they were.
     */
    public PopupFrameView attach(FrameLayout container) {
        if (container == null || frameLy == null) {
            mContainer = container;
            return this;
        }

        if (frameLy.getParent() == container) {
            return this;
        }

        if(null != mContainer){
            if (frameLy.getParent() == mContainer) {
                mContainer.removeView(frameLy);
            }
        }

        mContainer = container;
        mContainer.addView(frameLy);


        return this;
    }

    /**
     * Returns the activity's content frame, or null when the activity is null or the lookup or
     * cast throws; attach then just stores null as the container.
     */
    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }

        try {
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private FrameLayout.LayoutParams getParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


}
