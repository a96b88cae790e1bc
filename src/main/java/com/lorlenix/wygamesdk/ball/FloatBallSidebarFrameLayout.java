/*
 * Shows an H5 page inside a frameless dialog fragment beside the float ball, with close, hide-ball
 * confirmation and retry controls. One instance is shared through getInstance. showDialog attaches
 * it to an activity, and dismissAndRelease dismisses it, clears the shared reference and destroys
 * its WebView, so the next getInstance builds a fresh fragment. The page URL comes first from a
 * one-shot customUrl, then SdkConfig, then stored preferences, with the token and an orientation
 * flag appended. Static flags let other code ask for a reload the next time the panel is shown and
 * choose whether rotation removes the float ball.
 */
package com.lorlenix.wygamesdk.ball;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorlenix.wygamesdk.base.BaseDialogFragment;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.utils.DensityUtil;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.view.CommonDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class FloatBallSidebarFrameLayout extends BaseDialogFragment implements View.OnClickListener {
    ImageView errorImage;
    IWXAPI wxApi;
    public Activity activity;
    LinearLayout loginProgressLayout;
    private ImageView sharkCloseImage;
    private ImageView closeImage, displayImage;
    private LinearLayout floatBallLayout;
    private LinearLayout sharkShowLayout;
    private RelativeLayout floatBallCloseLayout;
    WebView webView;
    ProgressBar progressBar;
    private RelativeLayout drawerLayout;
    private RelativeLayout webViewLayout;
    /**
     * One-shot URL: loadContent loads it in place of the configured page and then clears it.
     */
    public static String customUrl = "";
    /**
     * When true, any configuration change removes the float ball.
     */
    public static boolean refreshOnRotate = true;
    /**
     * Read only with urlPending in setLayoutVisible: a reload happens when both are true as the
     * panel becomes visible.
     */
    public static boolean reloadRequested = false;
    boolean loadFailed = false;
    /**
     * Cleared each time the panel becomes visible, whether or not a reload happened.
     */
    public static boolean urlPending = false;


    /**
     * volatile so the double-checked locking in getInstance publishes a fully built fragment;
     * dismissAndRelease sets it back to null.
     */
    private static volatile FloatBallSidebarFrameLayout instance;

    /**
     * 获取单例引用
     *
     * @return FloatBallSidebarFrameLayout
     */
    public static FloatBallSidebarFrameLayout getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from creating two fragments.
        if (instance == null) {
            synchronized (FloatBallSidebarFrameLayout.class) {
                if (instance == null) {
                    instance = new FloatBallSidebarFrameLayout();
                }
            }
        }
        return instance;
    }

    private void initViews(View view) {
        drawerLayout = view.findViewById(ResourceUtils.getId("drawer_layout", "id"));
        loginProgressLayout = view.findViewById(ResourceUtils.getId("float_ball_wx_login_progress_ll", "id"));
        floatBallLayout = view.findViewById(ResourceUtils.getId("ly_float_ball", "id"));
        sharkShowLayout = view.findViewById(ResourceUtils.getId("ly_shark_show", "id"));
        floatBallCloseLayout = view.findViewById(ResourceUtils.getId("ly_float_ball_close", "id"));
        closeImage = view.findViewById(ResourceUtils.getId("float_ball_close_iv", "id"));
        displayImage = view.findViewById(ResourceUtils.getId("float_ball_display_iv", "id"));
        sharkCloseImage = view.findViewById(ResourceUtils.getId("ly_shark_show_close_iv", "id"));
        errorImage = view.findViewById(ResourceUtils.getId("float_ball_error_Iv", "id"));
        progressBar = view.findViewById(ResourceUtils.getId("float_ball_progress", "id"));
        webViewLayout = view.findViewById(ResourceUtils.getId("wy_float_web_view_ly", "id"));
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams layoutParams = webViewLayout.getLayoutParams();
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            webViewLayout.measure(width, height);
            // In landscape the configured size sets the panel width; in portrait the same
            // floatH5Width value sets its height. SdkConfig wins over the stored sFloatH5Width,
            // both must be decimal integers for parseInt, and an absent or 0 value falls back to
            // 420 dp.
            int floatWidth = 420;
            if (!TextUtils.isEmpty(SdkConfig.floatH5Width)) {
                floatWidth = Integer.parseInt(SdkConfig.floatH5Width);
            } else if (!TextUtils.isEmpty(SpUtils.getInstance().getString("sFloatH5Width"))) {
                floatWidth = Integer.parseInt(SpUtils.getInstance().getString("sFloatH5Width"));
            }
            if(floatWidth == 0){
                floatWidth = 420;
            }
            layoutParams.width = DensityUtil.dpToPx(floatWidth);

            webViewLayout.setLayoutParams(layoutParams);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams layoutParams = webViewLayout.getLayoutParams();
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            webViewLayout.measure(width, height);
            int floatHeight = 420;
            if (!TextUtils.isEmpty(SdkConfig.floatH5Width)) {
                floatHeight = Integer.parseInt(SdkConfig.floatH5Width);
            } else if (!TextUtils.isEmpty(SpUtils.getInstance().getString("sFloatH5Width"))) {
                floatHeight = Integer.parseInt(SpUtils.getInstance().getString("sFloatH5Width"));
            }
            if(floatHeight == 0){
                floatHeight = 420;
            }
            layoutParams.height = DensityUtil.dpToPx(floatHeight);
            webViewLayout.setLayoutParams(layoutParams);
        }

        // The WebView must be set up before loadContent, which loads into it and may hide it.
        initWebView(view);
        loadContent();
        loginProgressLayout.setOnClickListener(this);
        sharkShowLayout.setOnClickListener(this);
        floatBallCloseLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        displayImage.setOnClickListener(this);
        sharkCloseImage.setOnClickListener(this);
        errorImage.setOnClickListener(this);

    }

    private void initWebView(View view) {
        webView = view.findViewById(ResourceUtils.getId("float_ball_wv", "id"));
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        // Page scripts reach a FloatBallContext bound to this fragment under the name WyGameSdk.
        webView.addJavascriptInterface(new FloatBallContext(this, ResourceUtils.getContext()), "WyGameSdk");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new FloatBallWebViewClient(this));
    }

    private void showConfirmDialog() {
        // The float ball layout is hidden before the prompt opens and is not shown again here,
        // whichever button is pressed.
        floatBallLayout.setVisibility(View.GONE);
        // Uses the activity stored by showDialog, so showDialog must have run first.
        new CommonDialog(activity, true, ResourceUtils.getId("my_dialog", "style"), ResourceUtils.getString(ResourceUtils.getId("wy_shark_phone_show_float", "string")), new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    //这里点击确定
                    InitUtil.isShowFloatBall = false;
                    // On confirm, InitUtil is told not to show the float ball, the ball is hidden,
                    // and this panel is dismissed with its WebView destroyed before the exit
                    // animation is set; the prompt closes on either choice.
                    SdkController.hideFloatBall();
                    dismissAndRelease();
                    activity.overridePendingTransition(ResourceUtils.getId("wy_push_left_in", "animator"), ResourceUtils.getId("wy_push_left_out", "animator"));
                }
                dialog.dismiss();
            }
        }).setPositiveButton(ResourceUtils.getString(ResourceUtils.getId("wy_game_confirm", "string"))).setNegativeButton(ResourceUtils.getString(ResourceUtils.getId("wy_game_cancel", "string"))).setTitle(ResourceUtils.getString(ResourceUtils.getId("wy_warm_prompt", "string"))).show();
    }

    final void dismissFloatingMagnet() {
        FloatingMagnetView.removeFloatBall();
    }


    public void showDialog(Activity activity) {
        if (activity != null) {
            this.activity = activity;
            // Shows the shared instance rather than this object, so callers should come through
            // getInstance; setCancelable(false) stops back presses and outside taps from closing
            // the panel.
            instance.show(activity.getFragmentManager(), "pay");
            instance.setCancelable(false);
        } else {
            // A null activity only gives a toast and a log entry; nothing is shown.
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getId("wy_center_parameters_error", "string")));
            LogUtils.log(ResourceUtils.getString(ResourceUtils.getId("wy_center_parameters_error", "string")));
        }
    }


    public void setLayoutVisible(boolean isVisible) {
        if (isVisible) {
            drawerLayout.setVisibility(View.VISIBLE);
            if (urlPending) {
                if (reloadRequested) {
                    loadContent();
                }
                urlPending = false;
            }
        } else {
            drawerLayout.setVisibility(View.GONE);
        }
    }

    public void loadContent() {
        // customUrl is loaded exactly as given, without the token or orientation parameters.
        if (!TextUtils.isEmpty(customUrl)) {
            webView.loadUrl(customUrl);
            customUrl = "";
            return;
        }
        String url;
        if (!TextUtils.isEmpty(SdkConfig.floatH5Url)) {
            url = SdkConfig.floatH5Url;
        } else {
            // With no URL from SdkConfig or preferences, the error image replaces the spinner and
            // WebView; tapping it calls loadContent again.
            if (TextUtils.isEmpty(SpUtils.getInstance().getString("sFloatH5Url"))) {
                progressBar.setVisibility(View.GONE);
                errorImage.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                return;
            }
            url = SpUtils.getInstance().getString("sFloatH5Url");
        }

        // 1 when the screen is wider than tall, otherwise 2, so a square screen counts as
        // portrait.
        int landscape = (DensityUtil.getScreenWidth() > DensityUtil.getScreenHeight()) ? 1 : 2;
        // A URL that already has a query gets the parameters joined with &: "page?a=1" becomes
        // "page?a=1&token=T&landscape=2", while "page" becomes "page?token=T&landscape=2".
        if (url.contains("?")) {
            url = url + "&token=" + SdkConfig.token + "&landscape=" + landscape;
        } else {
            url = url + "?token=" + SdkConfig.token + "&landscape=" + landscape;
        }
        webView.loadUrl(url);
    }

    public void dismissAndRelease() {
        if (instance != null) {
            try {
                // dismissAllowingStateLoss lets the panel close even after the activity saved its
                // state; instance is cleared only if that call returns.
                instance.dismissAllowingStateLoss();
                instance = null;
            } catch (Exception e) {
                LogUtils.log("dismiss e");
            }
        }
        // Once the WebView is destroyed, this fragment can no longer load pages, so a new panel
        // needs a new instance from getInstance.
        webView.removeAllViews();
        webView.destroy();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int resId;
        // Portrait panels get the down-up animation style and landscape ones
        // FragmentDialogAnimation; any other orientation keeps the window's default animation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            resId = ResourceUtils.getId("FragmentDialogDownUpAnimation", "style");
            //获取Window对象
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = resId;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            resId = ResourceUtils.getId("FragmentDialogAnimation", "style");
            //获取Window对象
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = resId;
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up through ResourceUtils at click time. Either the close icon or its
        // surrounding layout removes the float ball.
        if (v.getId() == ResourceUtils.getId("float_ball_close_iv", "id") || v.getId() == ResourceUtils.getId("ly_float_ball_close", "id")) {//关闭
            dismissFloatingMagnet();
        } else if (v.getId() == ResourceUtils.getId("float_ball_display_iv", "id")) {//摇一摇
            showConfirmDialog();
        } else if (v.getId() == ResourceUtils.getId("ly_shark_show_close_iv", "id")) {
            // Closing the shake prompt calls FloatingMagnetView.showFloatBall, then tells InitUtil
            // not to show the float ball and hides it through SdkController.
            FloatingMagnetView.showFloatBall();
            InitUtil.isShowFloatBall = false;
            SdkController.hideFloatBall();
        } else if (v.getId() == ResourceUtils.getId("float_ball_error_Iv", "id")) {
            loadContent();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (refreshOnRotate) {
            FloatingMagnetView.removeFloatBall();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is built, for the frameless transparent
        // theme to apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtils.getId("TransparentTheme", "style"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // The layout is chosen by orientation, and initViews then sizes the WebView container for
        // that same orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = inflater.inflate(ResourceUtils.getId("wy_activity_float_ball_sidebar_portrait", "layout"), container, false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view = inflater.inflate(ResourceUtils.getId("wy_activity_float_ball_sidebar", "layout"), container, false);
        }
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the login progress overlay on every return to the fragment; the null check covers
        // a resume before views are bound.
        if (loginProgressLayout != null) {
            loginProgressLayout.setVisibility(View.GONE);
        }
    }

}
