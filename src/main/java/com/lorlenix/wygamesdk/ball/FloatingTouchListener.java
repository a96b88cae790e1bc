/*
 * Drives the floating ball by touch: it drags the ball, tells a tap from a drag, and snaps the
 * ball to the nearer side edge on release. Gesture state is not kept here but written into fields
 * of the wrapped FloatingMagnetView, which the down, move and up cases share. Down resets the
 * icon, hides both side texts, restores normal size and cancels hideTimer. Move places the ball
 * and its two badges, and up or cancel may run handleClick before snapping.
 */
package com.lorlenix.wygamesdk.ball;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.DensityUtil;
import com.lorlenix.wygamesdk.utils.ImageLoader;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

class FloatingTouchListener implements View.OnTouchListener {
    final FloatingMagnetView view;

    FloatingTouchListener(FloatingMagnetView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View touchedView, MotionEvent event) {
        // getAction is not masked, so events from a second finger match no case and are only
        // consumed.
        switch (event.getAction()) {
            // ACTION_DOWN. Stores the raw down point in touchDownX and touchDownY. The up
            // case compares against these to tell a tap from a drag.
            case MotionEvent.ACTION_DOWN:
                this.view.touchDownX = (int) event.getRawX();
                this.view.touchDownY = (int) event.getRawY();
                // A configured image URL wins over SdkConfig.floatImageUrl; a null or empty result
                // falls back to the bundled drawable.
                String floatImageUrl = this.view.getConfigOrDefault("sFloatImageUrl", SdkConfig.floatImageUrl);
                if (!TextUtils.isEmpty(floatImageUrl)) {
                    ImageLoader.loadImage(floatImageUrl, this.view.iconView);
                } else {
                    this.view.iconView.setImageResource(ResourceUtils.getResourceId("wy_iv_float_whale", "drawable"));
                }
                if (this.view.leftTextView.getVisibility() == View.VISIBLE) {
                    this.view.leftTextView.setVisibility(View.GONE);
                }
                if (this.view.rightTextView.getVisibility() == View.VISIBLE) {
                    this.view.rightTextView.setVisibility(View.GONE);
                }
                // Restores the normal size, undoing any docked shape, before offsets are derived
                // from it.
                ViewGroup.LayoutParams layoutParams = this.view.menuLayout.getLayoutParams();
                layoutParams.width = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("float_ball_normal_width", "dimen"));
                layoutParams.height = (int) ResourceUtils.getDimension(ResourceUtils.getResourceId("float_ball_normal_height", "dimen"));
                this.view.menuLayout.setLayoutParams(layoutParams);
                // Offsets use the new layout params, since getWidth would still report the old
                // size until the next layout pass; e.g. width 120 and a touch at x=500 give
                // sideOffsetX 440.
                this.view.sideOffsetX = this.view.touchDownX - (layoutParams.width / 2);
                this.view.verticalOffset = this.view.touchDownY - (layoutParams.height / 2);
                // Keeps the ball vertically on screen. Touches above half its height give offset
                // 0. Offsets past screen height minus its height are pinned to that value.
                if (this.view.touchDownY < layoutParams.height / 2) {
                    this.view.verticalOffset = 0;
                }
                if (this.view.verticalOffset > DensityUtil.getScreenHeight() - layoutParams.height) {
                    this.view.verticalOffset = DensityUtil.getScreenHeight() - layoutParams.height;
                }
                this.view.hideTimer.cancel();
                break;
            // ACTION_UP, and ACTION_CANCEL, which only snaps. This counts as a click only if both
            // axes moved less than the touch slop. For example, with a 16px slop a 10px wobble is
            // still a tap.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                int touchEndX = (int) event.getRawX();
                int touchEndY = (int) event.getRawY();
                // The slop is read from ViewConfiguration on each check; ACTION_CANCEL fails the
                // first test and never clicks.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(touchEndX - this.view.touchDownX) < ViewConfiguration.get(ResourceUtils.getContext()).getScaledTouchSlop() && Math.abs(touchEndY - this.view.touchDownY) < ViewConfiguration.get(ResourceUtils.getContext()).getScaledTouchSlop()) {
                    this.view.handleClick();
                    // With show_once, a tap clears the notification flag, schedules hiding and
                    // hides both badges as INVISIBLE.
                    if (this.view.redViewState.equals("show_once")) {
                        this.view.hasNotification = false;
                        this.view.scheduleHide();
                        if (this.view.leftView.getVisibility() == View.VISIBLE) {
                            this.view.leftView.setVisibility(View.INVISIBLE);
                        }
                        if (this.view.rightView.getVisibility() == View.VISIBLE) {
                            this.view.rightView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // Snaps by the ball's centre against the screen's centre: with screen width 1080,
                // width 120 and sideOffsetX 500 the centre is 560, past 540, so it goes right.
                if (this.view.sideOffsetX + (this.view.menuLayout.getWidth() / 2) > DensityUtil.getScreenWidth() / 2) {
                    this.view.snapToRightEdge();
                    break;
                } else {
                    this.view.snapToLeftEdge();
                    break;
                }
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                int moveY = (int) event.getRawY();
                // Move uses the laid-out size of menuLayout and clamps only the vertical offset; x
                // may leave the screen.
                this.view.sideOffsetX = moveX - (this.view.menuLayout.getWidth() / 2);
                this.view.verticalOffset = moveY - (this.view.menuLayout.getHeight() / 2);
                if (moveY < this.view.menuLayout.getHeight() / 2) {
                    this.view.verticalOffset = 0;
                }
                if (this.view.verticalOffset > DensityUtil.getScreenHeight() - this.view.menuLayout.getHeight()) {
                    this.view.verticalOffset = DensityUtil.getScreenHeight() - this.view.menuLayout.getHeight();
                }
                this.view.menuLayout.setX(this.view.sideOffsetX);
                this.view.menuLayout.setY(this.view.verticalOffset);
                // Badges sit above the ball's top corners, shifted inward by the SdkConfig dp
                // offsets; e.g. sideOffsetX 440, leftView width 40 and a 16px offset put leftView
                // at x 416.
                this.view.leftView.setX((this.view.sideOffsetX - this.view.leftView.getWidth()) + DensityUtil.dpToPx(SdkConfig.sideOffsetXDp));
                this.view.leftView.setY((this.view.verticalOffset - this.view.leftView.getHeight()) + DensityUtil.dpToPx(SdkConfig.sideOffsetYDp));
                this.view.rightView.setX((this.view.sideOffsetX + this.view.menuLayout.getWidth()) - DensityUtil.dpToPx(SdkConfig.sideOffsetXDp));
                this.view.rightView.setY((this.view.verticalOffset - this.view.rightView.getHeight()) + DensityUtil.dpToPx(SdkConfig.sideOffsetYDp));
                break;
        }
        // Returning true consumes every event, so the gesture keeps arriving here and the view's
        // own click handling does not run; taps are handled by handleClick.
        return true;
    }
}
