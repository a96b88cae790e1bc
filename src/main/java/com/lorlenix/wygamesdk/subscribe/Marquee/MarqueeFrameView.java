/*
 * Holds at most one marquee strip, a full-width FrameLayout wrapping one TextView, inside the
 * content view of the attached activity. add builds and animates a strip, remove takes it away,
 * and attach moves it when the activity changes; marqueeLy and mContainer are the state they
 * share. When the final pass ends, the live strip hands its removal to
 * SdkController.removeMarquee.
 */
package com.lorlenix.wygamesdk.subscribe.Marquee;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.utils.DensityUtil;
import com.lorlenix.wygamesdk.utils.JumpUtils;

/**
 * MarqueeManager: one line of text scrolling across the game's screen, like PopupFrameView.
 * speed is in dp per second (default 100), count the number of passes (default 1), position
 * top/middle/bottom, direction left (right to left, default) or right, color and bgColor
 * #RRGGBB, opacity the background's alpha from 0 to 1, size the text size in sp.
 */
public class MarqueeFrameView {

    /**
     * volatile lets the double-checked locking in get publish a fully constructed instance to
     * other threads.
     */
    private static volatile MarqueeFrameView mInstance;
    /**
     * The strip currently shown or waiting for a container; null after remove, and compared in
     * onAnimationEnd to tell a replaced strip from the live one.
     */
    FrameLayout marqueeLy;
    /**
     * The activity's android.R.id.content frame; null until attach, in which case add builds the
     * strip without showing it.
     */
    FrameLayout mContainer;

    public static MarqueeFrameView get() {
        if (mInstance == null) {
            synchronized (MarqueeFrameView.class) {
                if (mInstance == null) {
                    mInstance = new MarqueeFrameView();
                }
            }
        }
        return mInstance;
    }

    private MarqueeFrameView() {
    }

    /**
     * Replaces the shown marquee. After its last pass it removes itself; a tap opens openUrl when
     * isJump is set.
     */
    public MarqueeFrameView add(Context context, String speed, String count, String position, String direction, String color, String bgColor, String opacity, String size, final boolean isJump, final String openUrl, String message) {
        // The previous strip leaves its parent before the field is overwritten, so a new add never
        // stacks over the last one.
        detach(marqueeLy);
        Context appContext = context.getApplicationContext();
        TextView textView = new TextView(appContext);
        textView.setSingleLine(true);
        textView.setText(message);
        if (!TextUtils.isEmpty(color)) {
            // Color.parseColor accepts #RRGGBB and #AARRGGBB and throws IllegalArgumentException
            // on anything else; the float and int parsing below likewise throws on non-numeric
            // strings.
            textView.setTextColor(Color.parseColor(color));
        }
        if (!TextUtils.isEmpty(size)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(size));
        }
        // Measured from the paint after the size is set; the +1 covers the fraction lost by the
        // int cast, and the TextView gets exactly this width so the single line is not cut at the
        // screen edge.
        int textWidth = (int) textView.getPaint().measureText(message) + 1;
        final FrameLayout strip = new FrameLayout(appContext);
        marqueeLy = strip;
        if (!TextUtils.isEmpty(bgColor)) {
            int background = Color.parseColor(bgColor);
            if (!TextUtils.isEmpty(opacity)) {
                // opacity replaces the color's alpha: 0.5 gives (int) 127.5 = 127, so #000000
                // becomes half-transparent black; any alpha written in bgColor itself is dropped.
                background = Color.argb((int) (Float.parseFloat(opacity) * 255), Color.red(background), Color.green(background), Color.blue(background));
            }
            marqueeLy.setBackgroundColor(background);
        }
        marqueeLy.addView(textView, new FrameLayout.LayoutParams(textWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Any position other than bottom or middle, null included, puts the strip at the top.
        int gravity = "bottom".equals(position) ? Gravity.BOTTOM : "middle".equals(position) ? Gravity.CENTER_VERTICAL : Gravity.TOP;
        marqueeLy.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        marqueeLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isJump && !TextUtils.isEmpty(openUrl)) {
                    JumpUtils.openUrl(openUrl);
                }
            }
        });

        int screenWidth = DensityUtil.getScreenWidth();
        int passes = TextUtils.isEmpty(count) ? 1 : Integer.parseInt(count);
        int pxPerSecond = DensityUtil.dpToPx(TextUtils.isEmpty(speed) ? 100 : Integer.parseInt(speed));
        boolean toRight = "right".equals(direction);
        // The text starts just off one edge and travels until its far end leaves the other:
        // leftward from x = screenWidth to -textWidth, rightward from -textWidth to screenWidth.
        TranslateAnimation animation = new TranslateAnimation(toRight ? -textWidth : screenWidth, toRight ? screenWidth : -textWidth, 0, 0);
        // The distance is screenWidth + textWidth: with 1080 + 420 = 1500 px and dpToPx yielding
        // 300 px/s, one pass lasts 1500 * 1000 / 300 = 5000 ms; Math.max keeps a speed below 1 px
        // from dividing by zero.
        animation.setDuration((screenWidth + textWidth) * 1000L / Math.max(pxPerSecond, 1));
        animation.setInterpolator(new LinearInterpolator());
        // count 3 repeats twice for three passes; count 0 gives -1, which Animation treats as
        // INFINITE, so the strip then never ends by itself.
        animation.setRepeatCount(passes - 1);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // a marquee that was replaced ends without touching its successor
                if (marqueeLy == strip) {
                    SdkController.removeMarquee(true);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The animation runs on the TextView, not the strip, so the background stays in place
        // while only the text moves.
        textView.startAnimation(animation);
        // Without a container the strip waits in marqueeLy until a later attach adds it.
        if (null != mContainer) {
            mContainer.addView(marqueeLy);
        }
        return this;
    }

    public MarqueeFrameView remove() {
        final FrameLayout view = marqueeLy;
        // Cleared at once, before the posted detach runs, so a later onAnimationEnd of this strip
        // sees marqueeLy != strip and does not call removeMarquee.
        marqueeLy = null;
        // The detach is posted to the main looper, so remove can be called from any thread; it
        // takes effect after the main thread's current work.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                detach(view);
            }
        });
        return this;
    }

    private static void detach(View view) {
        // Returns quietly for null and for views without a parent.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public MarqueeFrameView attach(Activity activity) {
        // A null activity clears the container; the cast requires the content view to be a
        // FrameLayout.
        mContainer = activity == null ? null : (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // An existing strip is moved into the new container whether it was never shown or sits in
        // an older window; attaching to the container it already has does nothing.
        if (marqueeLy != null && mContainer != null && marqueeLy.getParent() != mContainer) {
            detach(marqueeLy);
            mContainer.addView(marqueeLy);
        }
        return this;
    }
}
