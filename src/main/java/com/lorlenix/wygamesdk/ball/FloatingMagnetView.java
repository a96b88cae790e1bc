/*
 * Shows the SDK's float ball and owns the single static sidebar that opens from it. The instance
 * methods handle layout: snapping to an edge, shrinking to a hide icon, widening for a message
 * label and placing the tip views beside the ball. A Timer that scheduleHide restarts fires
 * HideFloatBallTask after the configured delay. The static methods openCenter, showFloatBall,
 * hideFloatBall and removeFloatBall create, hide or release the sidebar and keep
 * InitUtil.isShowFloatBall and SdkController's ball in step. Touches on the menu layout go to
 * FloatingTouchListener.
 */
package com.lorlenix.wygamesdk.ball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.utils.DensityUtil;
import com.lorlenix.wygamesdk.utils.ImageLoader;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;

import java.util.Timer;

/**
 * 悬浮球（FrameLayout布局）
 */
public class FloatingMagnetView extends FrameLayout {
    /**
     * Tap gate: handleClick clears it and posts ResetTouchFlagTask after
     * click_again_delay_duration; while it is false, taps open nothing.
     */
    boolean firstClick = true;
    // 判断悬浮窗体当前是否在左侧
    boolean onLeftSide = true;
    /**
     * Static, so it is shared by all instances and read by the static openCenter; it is set only
     * by the two-argument constructor.
     */
    private static Activity activity;
    ImageView leftView;
    ImageView rightView;
    ImageView iconView;
    Bitmap normalIcon = null;
    /**
     * Only this bitmap is read here: a non-empty one makes the shrink methods use the
     * float_ball_hide_other dimensions.
     */
    Bitmap hideOtherIcon = null;
    Bitmap placeholderIcon = null;
    int verticalOffset; // 悬浮窗体在y轴上的偏移量
    TextView rightTextView;
    TextView leftTextView;
    RelativeLayout menuLayout;
    int touchDownX;
    int sideOffsetX; // 悬浮窗体在x轴上的偏移量
    int touchDownY;
    /**
     * The one sidebar the static helpers act on; it is null when no sidebar is open, and every
     * helper checks for that first.
     */
    private static FloatBallSidebarFrameLayout floatBallSidebar;
    /**
     * Replaced on every scheduleHide, so each view has at most one pending hide task.
     */
    Timer hideTimer;
    boolean hasNotification = false;
    private boolean redDotHidden = true; // 消息框是否影藏

    /**
     * Last non-empty state passed to setNotificationImWithRedView, such as show, show_once or
     * hide.
     */
    String redViewState = "";

    public FloatingMagnetView(Context context, Activity mActivity, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public FloatingMagnetView(Context context, Activity activity) {
        // Chains through the other constructors, so init has already started the hide countdown
        // before the layout below is inflated.
        this(context, activity, null);
        FloatingMagnetView.activity = activity;
        inflate(context, ResourceUtils.getResId("wy_floating_view", "layout"), this);
        menuLayout = findViewById(ResourceUtils.getResId("float_menu_main_ll", "id"));
        iconView = findViewById(ResourceUtils.getResId("floating_icon_iv", "id"));

        leftView = findViewById(ResourceUtils.getResId("wy_read_left_view", "id"));
        rightView = findViewById(ResourceUtils.getResId("wy_read_right_view", "id"));

        if (!TextUtils.isEmpty(SdkConfig.sideTipImageUrl)) {
            ImageLoader.loadBackground(SdkConfig.sideTipImageUrl, leftView);
            ImageLoader.loadBackground(SdkConfig.sideTipImageUrl, rightView);
        } else {
            leftView.setBackgroundResource(ResourceUtils.getResId("wy_rad_tip", "drawable"));
            rightView.setBackgroundResource(ResourceUtils.getResId("wy_rad_tip", "drawable"));
        }
        leftTextView = findViewById(ResourceUtils.getResId("float_menu_left_tv", "id"));
        rightTextView = findViewById(ResourceUtils.getResId("float_menu_right_tv", "id"));

        // A configured SdkConfig URL wins, then the cached sFloatImageUrl value; with neither, the
        // bundled whale drawable is shown.
        String imgUrl = getConfigOrDefault("sFloatImageUrl", SdkConfig.floatImageUrl);
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.loadImage(imgUrl, iconView);
        } else {
            iconView.setImageResource(ResourceUtils.getResId("wy_iv_float_whale", "drawable"));
        }
        menuLayout.setOnTouchListener(new FloatingTouchListener(this));
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * defaultValue is the preferred value, and the stored key is read only when it is empty. With
     * ("k", "") and k stored as u, it returns u; with nothing stored, it returns an empty string,
     * never null.
     */
    final String getConfigOrDefault(String key, String defaultValue) {
        if (TextUtils.isEmpty(defaultValue)) {
            if (!TextUtils.isEmpty(SpUtils.getInstance().getString(key))) {
                defaultValue = SpUtils.getInstance().getString(key);
            } else {
                defaultValue = "";
            }
        }
        return defaultValue;
    }

    /**
     * Uses the static activity first and SdkController.currentActivity second. A non-empty url
     * goes into customUrl and reloads an existing sidebar. Otherwise a sidebar from getInstance is
     * shown over the activity and the ball is hidden. If all of that fails, a toast reports it.
     */
    public static void openCenter(String url) {
        if (activity != null) {
            if (!TextUtils.isEmpty(url)) {
                // customUrl is set whether or not a sidebar exists yet.
                FloatBallSidebarFrameLayout.customUrl = url;
                if (floatBallSidebar != null) {
                    floatBallSidebar.loadContent();
                    return;
                }
            }
            // Dropping the field does not dismiss the old sidebar; the reference is only cleared
            // before getInstance supplies one.
            if (floatBallSidebar != null) floatBallSidebar = null;
            floatBallSidebar = FloatBallSidebarFrameLayout.getInstance();
            if (floatBallSidebar != null) {
                floatBallSidebar.showDialog(activity);
                // The flag is cleared before SdkController hides the ball, so it stays false while
                // the sidebar is showing.
                InitUtil.isShowFloatBall = false;
                SdkController.hideFloatBall();
                return;
            }
        } else if (SdkController.currentActivity != null) {
            if (!TextUtils.isEmpty(url)) {
                FloatBallSidebarFrameLayout.customUrl = url;
                if (floatBallSidebar != null) {
                    floatBallSidebar.loadContent();
                    return;
                }
            }
            if (floatBallSidebar != null) floatBallSidebar = null;
            floatBallSidebar = FloatBallSidebarFrameLayout.getInstance();
            if (floatBallSidebar != null) {
                floatBallSidebar.showDialog(SdkController.currentActivity);
                InitUtil.isShowFloatBall = false;
                SdkController.hideFloatBall();
                return;
            }
        }
        // Reached only when no activity is known or getInstance returns null.
        ToastUtils.showShort(ResourceUtils.getString(ResourceUtils.getResId("wy_create_center_fail", "string")));
    }

    /**
     * Keeps the sidebar instance and only toggles its layout; does nothing when no sidebar is
     * open.
     */
    public static void hideFloatBall() {
        if (FloatingMagnetView.floatBallSidebar != null) {
            FloatingMagnetView.floatBallSidebar.setLayoutVisible(true);
            InitUtil.isShowFloatBall = false;
            SdkController.hideFloatBall();
        }
    }

    public static void showFloatBall() {
        if (FloatingMagnetView.floatBallSidebar != null) {
            FloatingMagnetView.floatBallSidebar.setLayoutVisible(false);
            InitUtil.isShowFloatBall = true;
            SdkController.refreshFloatBall();
        }
    }

    /**
     * Unlike showFloatBall, this releases the sidebar and clears the reference, so a later
     * openCenter builds a new one.
     */
    public static void removeFloatBall() {
        if (FloatingMagnetView.floatBallSidebar != null) {
            FloatingMagnetView.floatBallSidebar.dismissAndRelease();
            FloatingMagnetView.floatBallSidebar = null;
            InitUtil.isShowFloatBall = true;
            SdkController.refreshFloatBall();
        }
    }

    /**
     * 初始化位置标记并开始计时
     */
    private void init() {
        onLeftSide = true;
        // Every constructor path runs this, so the countdown starts as soon as the view is
        // constructed.
        scheduleHide();  // 开始计时悬浮窗收缩
    }

    /**
     * 将悬浮球移动到左侧
     */
    final void snapToLeftEdge() {
        onLeftSide = true;
        sideOffsetX = 0;
        menuLayout.setX(sideOffsetX);
        // The tip view sits at the ball's right edge, pulled back by sideOffsetXDp: a 150 px ball
        // with a 10 dp offset at density 3 puts it at 0 + 150 - 30 = 120.
        rightView.setX(sideOffsetX + menuLayout.getWidth() - DensityUtil.dpToPx(SdkConfig.sideOffsetXDp));
        // Every snap restarts the full hide countdown.
        scheduleHide();
        // The tip moves to the side facing the screen only if it was showing; a hidden tip stays
        // hidden.
        if (leftView.getVisibility() == VISIBLE) {
            leftView.setVisibility(INVISIBLE);
            rightView.setVisibility(VISIBLE);
        }
    }

    /**
     * 将悬浮球移动到右侧
     */
    final void snapToRightEdge() {
        onLeftSide = false;
        // x is the screen width minus the ball width, so a 1080 px screen and a 150 px ball give
        // 930.
        sideOffsetX = DensityUtil.getScreenWidth() - menuLayout.getWidth();
        menuLayout.setX(sideOffsetX);
        // The tip view is placed left of the ball, overlapping it by sideOffsetXDp.
        leftView.setX(sideOffsetX - leftView.getWidth() + DensityUtil.dpToPx(SdkConfig.sideOffsetXDp));
        scheduleHide();
        if (rightView.getVisibility() == VISIBLE) {
            rightView.setVisibility(INVISIBLE);
            leftView.setVisibility(VISIBLE);
        }
    }

    /**
     * 将悬浮球收缩显示在左侧
     */
    final void shrinkToLeft() {
        String imgUrl = getConfigOrDefault("sFloatHideLeftImageUrl", SdkConfig.hideLeftImageUrl);
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.loadImage(imgUrl, iconView);
        } else {
            iconView.setImageResource(ResourceUtils.getResId("wy_iv_hide_left", "drawable"));
        }

        ViewGroup.LayoutParams layoutParams = menuLayout.getLayoutParams();
        // A null or zero-sized hideOtherIcon falls back to the standard hide dimensions.
        if (hideOtherIcon != null && (hideOtherIcon.getWidth() > 0 && hideOtherIcon.getHeight() > 0)) {
            layoutParams.width = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_hide_other_width", "dimen"));
            layoutParams.height = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_hide_other_height", "dimen"));
        } else {
            layoutParams.width = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_hide_width", "dimen"));
            layoutParams.height = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_hide_height", "dimen"));
        }

        // The size is applied before x is reset, and any visible right-hand label is removed from
        // layout.
        menuLayout.setLayoutParams(layoutParams);
        sideOffsetX = 0;
        menuLayout.setX(sideOffsetX);
        if (rightTextView.getVisibility() == VISIBLE) {
            rightTextView.setVisibility(GONE);
        }
    }

    /**
     * 将悬浮球收缩显示在右侧
     */
    final void shrinkToRight() {
        String imgUrl = getConfigOrDefault("sFloatHideRightImageUrl", SdkConfig.hideRightImageUrl);
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.loadImage(imgUrl, iconView);
        } else {
            iconView.setImageResource(ResourceUtils.getResId("wy_iv_hide_right", "drawable"));
        }

        ViewGroup.LayoutParams lp = menuLayout.getLayoutParams();
        if (hideOtherIcon != null && (hideOtherIcon.getWidth() > 0 && hideOtherIcon.getHeight() > 0)) {
            lp.width = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_hide_other_width", "dimen"));
            lp.height = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_hide_other_height", "dimen"));
        } else {
            lp.width = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_hide_width", "dimen"));
            lp.height = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_hide_height", "dimen"));
        }
        menuLayout.setLayoutParams(lp);
        // Uses the root width and the requested lp.width rather than getWidth, which still holds
        // the old size until the next layout pass; a 1080 px root and a 60 px width put x at 1020.
        sideOffsetX = getRootView().getWidth() - lp.width;
        menuLayout.setX(sideOffsetX);
        if (leftTextView.getVisibility() == VISIBLE) {
            leftTextView.setVisibility(GONE);
        }
    }

    /**
     * 开始计时并等待隐藏悬浮窗
     */
    public void scheduleHide() {
        // Cancelling the old Timer discards its pending task, so every call restarts the full
        // delay.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        hideTimer = new Timer();
        // The task fires on the Timer's background thread; HideFloatBallTask posts its work back
        // to the view's thread.
        hideTimer.schedule(new HideFloatBallTask(this),
                ResourceUtils.getInteger(ResourceUtils.getResId("hide_float_ball_delay", "integer")));
    }

    /**
     * 悬浮球点击事件处理
     */
    protected void handleClick() {
        // Any open popup is removed on every tap, including taps the firstClick gate ignores.
        SdkController.removePopup(false);
        // 显示功能列表
        if (firstClick) {
            // An empty url leaves customUrl untouched, so a fresh sidebar is always built.
            openCenter("");
            firstClick = false;
            postDelayed(new ResetTouchFlagTask(this),
                    ResourceUtils.getInteger(ResourceUtils.getResId("click_again_delay_duration", "integer")));
        }
    }

    public void onFloatBallClosed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The ball is recentred only while refreshOnRotate is false, in landscape and on the left
        // side: a 1080 px display height and a 150 px ball give y = 540 - 150 = 390.
        if (!FloatBallSidebarFrameLayout.refreshOnRotate) {
            Configuration configuration = getResources().getConfiguration();
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && onLeftSide) {
                verticalOffset = DensityUtil.getDisplayHeight() / 2 - menuLayout.getHeight();
                menuLayout.setY(verticalOffset);
                rightView.setY(verticalOffset - rightView.getHeight() + DensityUtil.dpToPx(SdkConfig.sideOffsetYDp));
            }
        }
        // A ball on the right side is pinned again to the new display width on every configuration
        // change.
        if (!onLeftSide) {
            menuLayout.setX(DensityUtil.getDisplayWidth() - menuLayout.getWidth());
            leftView.setX(DensityUtil.getDisplayWidth() - menuLayout.getWidth() - DensityUtil.dpToPx(SdkConfig.sideOffsetXDp));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false so touches on the container pass through; menuLayout's own listener
        // handles touches on the ball.
        return false;
    }

    /**
     * The message label goes on the side facing the screen: the right label when the ball is
     * docked left, the left label when docked right.
     */
    public void setNotificationImWithMessage(String msg) {
        ViewGroup.LayoutParams lp = menuLayout.getLayoutParams();
        hasNotification = true;
        redDotHidden = false;
        String imgUrl = getConfigOrDefault("sFloatImageUrl", SdkConfig.floatImageUrl);
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.loadImage(imgUrl, iconView);
        } else {
            iconView.setImageResource(ResourceUtils.getResId("wy_iv_float_whale", "drawable"));
        }
        if (onLeftSide) {
            rightTextView.setText(msg);
            // Measured with UNSPECIFIED so the label reports its full text width before the ball
            // is resized.
            int ws = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int hs = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            rightTextView.measure(ws, hs);
            iconView.measure(ws, hs);

            // Width is 50 dp plus the label plus 10 dp: a 200 px label at density 3 gives 150 +
            // 200 + 30 = 380 px.
            lp.width = DensityUtil.dpToPx(50) + rightTextView.getMeasuredWidth() + DensityUtil.dpToPx(10);
            lp.height = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_normal_height", "dimen"));
            menuLayout.setLayoutParams(lp);
            if (rightTextView.getVisibility() == GONE) {
                rightTextView.setVisibility(VISIBLE);
            }
        } else {
            leftTextView.setText(msg);
            int ws = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int hs = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            leftTextView.measure(ws, hs);
            iconView.measure(ws, hs);

            lp.width = DensityUtil.dpToPx(50) + leftTextView.getMeasuredWidth() + DensityUtil.dpToPx(10);
            lp.height = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_normal_height", "dimen"));
            menuLayout.setLayoutParams(lp);

            // When docked right, x is recomputed from the new width so the widened ball still ends
            // at the screen edge.
            sideOffsetX = getRootView().getWidth() - lp.width;
            menuLayout.setX(sideOffsetX);
            leftView.setX(sideOffsetX - menuLayout.getWidth() / 2 + DensityUtil.dpToPx(SdkConfig.sideOffsetXDp));
            rightView.setX(getRootView().getWidth() - DensityUtil.dpToPx(SdkConfig.sideOffsetXDp));

            if (leftTextView.getVisibility() == GONE) {
                leftTextView.setVisibility(VISIBLE);
            }
        }
    }

    public void setNotificationImWithRedView(String msg) {
        // Only a non-empty state is remembered; a state other than show, show_once or hide still
        // sets the notification flags but changes nothing else.
        if (!TextUtils.isEmpty(msg)) {
            redViewState = msg;
        }
        hasNotification = true;
        redDotHidden = false;

        // show and show_once both restore the normal icon and reveal the tip on the side facing
        // the screen, placed above the ball.
        if (msg.equals("show") || msg.equals("show_once")) {
            String imgUrl = getConfigOrDefault("sFloatImageUrl", SdkConfig.floatImageUrl);
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader.loadImage(imgUrl, iconView);
            } else {
                iconView.setImageResource(ResourceUtils.getResId("wy_iv_float_whale", "drawable"));
            }
            if (onLeftSide) {
                // Returns early unless the tip is INVISIBLE, so a tip that is already showing or
                // GONE is not moved.
                if (rightView.getVisibility() != INVISIBLE) {
                    return;
                }
                float offsetX = menuLayout.getX();
                float offsetY = menuLayout.getY();
                rightView.setX(offsetX + menuLayout.getWidth() - DensityUtil.dpToPx(SdkConfig.sideOffsetXDp));
                rightView.setY(offsetY - rightView.getHeight() + DensityUtil.dpToPx(SdkConfig.sideOffsetYDp));
                rightView.setVisibility(VISIBLE);
            } else {
                if (leftView.getVisibility() != INVISIBLE) {
                    return;
                }
                float offsetX = menuLayout.getX();
                float offsetY = menuLayout.getY();
                leftView.setX(offsetX - leftView.getWidth() + DensityUtil.dpToPx(SdkConfig.sideOffsetXDp));
                leftView.setY(offsetY - leftView.getHeight() + DensityUtil.dpToPx(SdkConfig.sideOffsetYDp));
                leftView.setVisibility(VISIBLE);
            }
        } else if (msg.equals("hide")) {
            // hide clears hasNotification, restarts the countdown and hides only a tip that is
            // currently VISIBLE.
            hasNotification = false;
            scheduleHide();
            if (onLeftSide) {
                if (rightView.getVisibility() != VISIBLE) {
                    return;
                }
                rightView.setVisibility(INVISIBLE);
            } else {
                if (leftView.getVisibility() != VISIBLE) {
                    return;
                }
                leftView.setVisibility(INVISIBLE);
            }
        }
    }
}
