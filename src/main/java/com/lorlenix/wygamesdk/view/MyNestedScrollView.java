/*
 * Adds a rubber-band effect and scroll reporting to NestedScrollView. While the content sits at
 * the top or bottom edge, moves shift the single child and keep its original bounds in normal;
 * lifting the finger animates the child back. Every touch reports the scroll position, and the
 * handler keeps polling after release until scrolling stops, so fling motion is reported too.
 */
package com.lorlenix.wygamesdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

public class MyNestedScrollView extends NestedScrollView {

    private View innerView;
    private float mLastY;
    private Rect normal = new Rect();

    public MyNestedScrollView(Context context) {
        super(context, null);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initView() {
        this.setOverScrollMode(OVER_SCROLL_NEVER);
        if (this.getChildAt(0) != null) {
            innerView = this.getChildAt(0);
        }
    }

    @Override
    protected void onFinishInflate() {
        // innerView is captured only here, after inflation, so the child must come from XML; the
        // touch code uses it unchecked.
        initView();
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stops parents from stealing the gesture, so this view keeps it even inside another
        // scrolling container.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            lastScrollY = getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Starts polling 20 ms after release; handleMessage re-posts every 5 ms while
                // getScrollY keeps changing.
                handler.sendMessageDelayed(handler.obtainMessage(), 20);
                // 手指松开.
                if (!normal.isEmpty()) {
                    // 开启动画
                    planAnimation();
                    // 设置回到正常的布局位置
                    normal.setEmpty();
                }
                // the next drag starts from its own first position
                mLastY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = ev.getY();
                // 在手指滑动的过程中重新布局
                int offset = (int) (mLastY - currentY);
                // mLastY of 0 marks the first move after a release, which is skipped, because the
                // offset would otherwise be measured from 0.
                if (isNeedTranslate() && mLastY != 0) {
                    // 初始化正常的矩形
                    if (normal.isEmpty()) {
                        // 保存正常的布局位置
                        normal.set(innerView.getLeft(), innerView.getTop(), innerView.getRight(), innerView.getBottom());
                    }
                    // 移动布局
                    innerView.layout(innerView.getLeft(), innerView.getTop() - offset / 2, innerView.getRight(), innerView.getBottom() - offset / 2);
                }
                mLastY = currentY;
                break;
        }
        return super.onTouchEvent(ev);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }
        }
    };

    /**
     * 开启移动动画
     */
    public void planAnimation() {
        // The layout is restored at once; the 200 ms animation only draws the return.
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(0, 0, innerView.getTop(), normal.top);
        mTranslateAnimation.setDuration(200);
        innerView.startAnimation(mTranslateAnimation);
        // 设置回到正常的布局位置
        innerView.layout(normal.left, normal.top, normal.right, normal.bottom);
    }

    /**
     * 是否需要开启动画
     */
    public boolean isNeedTranslate() {
        // offset is the largest scroll position: a 1500 px child in a 1000 px view gives 500, so
        // this returns true at scrollY 0 or 500.
        int offset = innerView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        if (scrollY == 0 || scrollY == offset) {
            return true;
        }
        return false;
    }

    public interface OnScrollListener {
        public void onScroll(int lastY);
    }

    OnScrollListener onScrollListener;
    int lastScrollY;

    public void setOnScrollListener(MyNestedScrollView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
}
