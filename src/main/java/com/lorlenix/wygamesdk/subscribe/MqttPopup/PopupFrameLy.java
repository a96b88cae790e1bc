/*
 * Builds one full-screen popup that hosts a WebView and sizes its inner box. Links loaded by the
 * page that match app-defined URL schemes are routed to SDK actions instead of being navigated.
 * The public constructor inflates the layout; initView then finds the child views, wires the close
 * button, outside tap and back key, and applies the size. It configures the WebView through
 * initWebview and loads the start URL with refreshWebView. Page-load callbacks show and hide the
 * shared progress bar. The owner must call onRemove before dropping the view so the WebView is
 * destroyed; PopupFrameView does this when it pops a popup.
 */
package com.lorlenix.wygamesdk.subscribe.MqttPopup;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.ball.FloatBallSidebarFrameLayout;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.download.DownloadService;
import com.lorlenix.wygamesdk.init.WebGameActivity;
import com.lorlenix.wygamesdk.result.OnExitListener;
import com.lorlenix.wygamesdk.utils.ToastUtil;
import com.lorlenix.wygamesdk.utils.UriUtil;
import com.lorlenix.wygamesdk.utils.WxShareUtil;
import com.lorlenix.wygamesdk.utils.AppUtils;
import com.lorlenix.wygamesdk.utils.DensityUtil;
import com.lorlenix.wygamesdk.utils.EncodeUtil;
import com.lorlenix.wygamesdk.utils.LogUtil;
import com.lorlenix.wygamesdk.view.CommonDialog;

/**
 * UI wrapper for popup view.
 *
 */
public class PopupFrameLy extends FrameLayout {

    private RelativeLayout mRelaLy;
    private RelativeLayout webViewLy;
    private WebView webView;
    private ImageView webViewCloseIv;
    /**
     * Start URL kept so refreshWebView can load it again; it stays null when the constructor got
     * an empty url.
     */
    private String BASE_URL;
    private View outsideView;
    /**
     * Shown while a page loads and hidden by the WebView client when the page finishes or fails.
     */
    ProgressBar mPogressBar;

    /**
     * The chained constructors only call super. inflate attaches the layout with this frame as
     * root, so the view passed to initView is this frame and every lookup searches its children.
     */
    @SuppressLint("ClickableViewAccessibility")
    public PopupFrameLy(Context context, int windowWidth, int windowHeight, String url, boolean closeOnTouchOutside, boolean transparent, boolean showCloseButton) {
        this(context, null);
        View view = inflate(context, AppUtils.getResId("wy_fragment_mqtt_popup_web", "layout"), this);
        initView(view, windowWidth, windowHeight, url, closeOnTouchOutside, transparent, showCloseButton);
    }

    /**
     * Used by the first constructor; called on its own it gives an empty frame on which initView
     * never runs, so the view fields stay null.
     */
    public PopupFrameLy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupFrameLy(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Initializes the view.
     */
    private void initView(View view, int windowWidth, int windowHeight, String url, boolean closeOnTouchOutside, boolean transparent, boolean showCloseButton) {

        // Each id is resolved by name at run time through AppUtils, so these names must match ids
        // in the inflated layout.
        mRelaLy = view.findViewById(AppUtils.getResId("wy_mqtt_web_view_ly", "id"));
        outsideView = view.findViewById(AppUtils.getResId("wy_mqtt_web_outside_view", "id"));
        mPogressBar = view.findViewById(AppUtils.getResId("float_ball_progress", "id"));
        webView = view.findViewById(AppUtils.getResId("wy_mqtt_web_wv", "id"));
        webViewLy = view.findViewById(AppUtils.getResId("wy_mqtt_web_ly", "id"));
        webViewCloseIv = view.findViewById(AppUtils.getResId("wy_mqtt_web_close", "id"));
        webViewCloseIv.setColorFilter(Color.parseColor("#546E7A"));

        // When hidden, the close button still gets its click listener below but cannot be tapped.
        if (!showCloseButton) {
            webViewCloseIv.setVisibility(View.GONE);
        }

        // Only key events that reach the focused WebView are seen here. On release, back asks
        // WyGame.exit to confirm, and on exit it removes the float ball and kills the process.
        // Returning true for both down and up of back consumes the event, so it goes no further.
        webView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (SdkController.currentActivity != null) {
                        WyGame.exit(SdkController.currentActivity, new OnExitListener() {
                            @Override
                            public void onExit() {
                                SdkController.destroyFloatBall();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        });
                    }
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        // The box is resized only when at least one side is positive and at least one is under the
        // screen size. Each side is then set only if it is itself positive and under the screen
        // size, so 0 or an oversize value keeps the layout's own size. Example on a 1080x1920
        // screen: 800x0 sets the width to 800 and leaves the height as laid out, while 1200x2000
        // changes nothing.
        if ((windowWidth > 0 || windowHeight > 0) && (windowWidth < DensityUtil.getScreenWidth() || windowHeight < DensityUtil.getScreenHeight())) {
            ViewGroup.LayoutParams params = webViewLy.getLayoutParams();
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            webViewLy.measure(w, h);
            if (windowWidth < DensityUtil.getScreenWidth() && windowWidth > 0) {
                params.width = windowWidth;
            }
            if (windowHeight < DensityUtil.getScreenHeight() && windowHeight > 0) {
                params.height = windowHeight;
            }
            webViewLy.setLayoutParams(params);
        }

        // Without closeOnTouchOutside the outside view gets no listener, so taps outside the box
        // do not close the popup.
        if (closeOnTouchOutside) {
            outsideView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SdkController.removePopup(false);
                }
            });
        }


        initWebview(webView, transparent);

        // An empty or null url leaves BASE_URL null and loads nothing.
        if (!TextUtils.isEmpty(url)) {
            BASE_URL = url;
            refreshWebView();
        }

        webViewCloseIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkController.removePopup(false);
            }
        });

    }

    /**
     * Configures the WebView before any load. JavaScript is on, and no cache is used, so each open
     * fetches the content again. DOM storage is off, and scripts may open windows. With
     * transparent set, both the view background and its drawable's alpha are cleared.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview(WebView webView, boolean transparent) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(false);
        if (transparent) {
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getBackground().setAlpha(0);
        }
        // Focus is requested so that the back-key listener set on the WebView receives key events.
        webView.requestFocus(View.FOCUS_DOWN);

        // Every URL the page navigates to is compared with strings from the string resources in a
        // fixed order, and the first match wins. A prefix tested earlier therefore shadows any
        // later one it also matches. Handled links return true so the WebView does not load them;
        // anything else falls through to the default client behaviour.
        webView.setWebViewClient(new WebViewClient() {

            //加载完成后要做的事情
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url); //网页加载结束
                mPogressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // The progress bar is shared with onPageFinished and onReceivedError, which both
                // hide it, so a failed load never leaves it spinning.
                mPogressBar.setVisibility(View.VISIBLE);
            }


            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                mPogressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Exact match. If no current activity is set, nothing is shown, but the URL is
                // still consumed.
                if (url.equals(AppUtils.getString(AppUtils.getResId("switch_account_url", "string")))) {//切换账号

                    if (SdkController.currentActivity != null) {
                        new CommonDialog(SdkController.currentActivity, true, AppUtils.getResId("my_dialog", "style"), AppUtils.getString(AppUtils.getResId("wy_switch_account_hint", "string")), new CommonDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                // On confirm, the float ball is removed and any logout listener is
                                // told. In web-game mode with a game URL, the game activity is
                                // finished, and the SDK account switch runs only when
                                // WebGameActivity.sdkEnabled is set. The dialog is dismissed
                                // either way.
                                if (confirm) {
                                    //销毁悬浮球
                                    FloatingMagnetView.removeFloatBall();
                                    if (WyGame.sSwitchAccountListener != null) {
                                        WyGame.sSwitchAccountListener.onLogout();
                                        if (!TextUtils.isEmpty(SdkConfig.webGameUrl) && SdkConfig.webGameEnabled) {
                                            WebGameActivity.finishGame();
                                        }
                                    }
                                    if (WebGameActivity.sdkEnabled) {
                                        WyGame.switchAccount();
                                    }

                                }
                                dialog.dismiss();
                            }
                        })
                                .setPositiveButton(AppUtils.getString(AppUtils.getResId("wy_game_confirm", "string")))
                                .setNegativeButton(AppUtils.getString(AppUtils.getResId("wy_game_cancel", "string")))
                                .setTitle(AppUtils.getString(AppUtils.getResId("wy_is_switch_account", "string"))).show();
                    }

                    return true;
                } else if (url.equals(AppUtils.getString(AppUtils.getResId("re_login_url", "string")))) {//重新登录

                    // The popup is closed first and logout is reported if a listener is set. The
                    // account switch then runs in every case, with no sdkEnabled check.
                    SdkController.removePopup(true);


                    if (WyGame.sSwitchAccountListener != null) {
                        WyGame.sSwitchAccountListener.onLogout();
                    }

                    WyGame.switchAccount();

                    return true;
                } else if (url.startsWith(AppUtils.getString(AppUtils.getResId("bind_phone_url", "string")))) {//绑定手机号

                    // Matching is by prefix, so any text after it is ignored; the popup closes
                    // before the login screen opens.
                    SdkController.removePopup(true);
                    SdkController.showLoginModeThree();

                    return true;
                } else if (url.startsWith(AppUtils.getString(AppUtils.getResId("change_password_url", "string")))) {//修改密码

                    SdkController.removePopup(true);
                    SdkController.showLoginModeTwo();
                    return true;
                } else if (url.startsWith(AppUtils.getString(AppUtils.getResId("call_phone_url", "string")))) {//打开电话

                    // The number is whatever follows the prefix, passed on as is; for example, the
                    // prefix followed by 123 gives 123.
                    String phone = url.substring(AppUtils.getString(AppUtils.getResId("call_phone_url", "string")).length());
                    AppUtils.callPhone(phone);
                    return true;
                } else if (url.startsWith(AppUtils.getString(AppUtils.getResId("open_other_url", "string")))) {//打开浏览器

                    // The whole URL is decoded before the prefix is cut off, so the prefix length
                    // is applied to the decoded text. If .apk appears anywhere in it, the link
                    // goes to DownloadService; otherwise it opens in the browser.
                    url = AppUtils.decodeUrl(url);
                    String realUrl = url.substring(AppUtils.getString(AppUtils.getResId("open_other_url", "string")).length());
                    if (url.contains(".apk")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setComponent(new ComponentName(AppUtils.getContext().getPackageName(), DownloadService.class.getName()));

                        // The download URL is stored under a key named by a string resource, so
                        // DownloadService must read the same key.
                        intent.putExtra(AppUtils.getString(AppUtils.getResId("key_download_url", "string")), realUrl);

                        AppUtils.getContext().startService(intent);
                    } else {
                        AppUtils.openBrowser(realUrl);
                    }

                    return true;
                } else if (url.equals(AppUtils.getString(AppUtils.getResId("app_back", "string"))) || url.equals(AppUtils.getString(AppUtils.getResId("app_close", "string")))) {//返回上一页、关闭界面

                    SdkController.removePopup(true);
                    return true;
                } else if (url.startsWith(AppUtils.getString(AppUtils.getResId("app_wx_login", "string")))) {//微信登录

                    // The text after the prefix is decoded with EncodeUtil and stored in
                    // SdkConfig, replacing any earlier app id. An empty result shows a
                    // parameter-error toast instead of calling WeChat.
                    SdkConfig.wxAppId = EncodeUtil.decode(url.substring(AppUtils.getString(AppUtils.getResId("app_wx_login", "string")).length()));

                    if (!TextUtils.isEmpty(SdkConfig.wxAppId)) {
                        // A new API handle is created and registered with the id on every login
                        // link, and the wxApi field keeps the latest one.
                        wxApi = WXAPIFactory.createWXAPI(AppUtils.getContext(), SdkConfig.wxAppId, false);
                        wxApi.registerApp(SdkConfig.wxAppId);


                        // Without the WeChat client installed, only a warning toast is shown;
                        // refreshOnRotate is cleared only when the request is actually sent.
                        if (wxApi.isWXAppInstalled()) {
                            FloatBallSidebarFrameLayout.refreshOnRotate = false;
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wechat_sdk_demo_test";
                            wxApi.sendReq(req);
                        } else {
                            ToastUtil.showWarning(AppUtils.getString(AppUtils.getResId("wy_no_install_wx", "string")));
                        }
                    } else {
                        ToastUtil.showWarning(AppUtils.getString(AppUtils.getResId("wy_wx_login_parameter_error", "string")));
                    }


                    return true;
                } else if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {//微信、支付宝


                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK lets startActivity work from a context that is not an activity.
                        // If no installed app handles the scheme, a toast asks the user to check
                        // the client.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppUtils.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showWarning(AppUtils.getString(AppUtils.getResId("wy_check_client_install", "string")));
                    }

                    return true;
                } else if (url.startsWith(AppUtils.getString(AppUtils.getResId("wy_copy_text", "string")))) {//复制文本

                    // The text after the prefix is copied, and it is URL-decoded only when it
                    // contains http, so other text keeps any percent escapes. Any failure, such as
                    // a null clipboard, is only logged.
                    try {
                        ClipboardManager clipboard = (ClipboardManager) AppUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        String text = url.substring(AppUtils.getString(AppUtils.getResId("wy_copy_text", "string")).length());
                        if (text.contains("http")) {
                            text = AppUtils.decodeUrl(text);
                        }
                        ClipData clip = ClipData.newPlainText("Label", text);
                        clipboard.setPrimaryClip(clip);
                        ToastUtil.show(AppUtils.getString(AppUtils.getResId("wy_copy_success", "string")));
                    } catch (Exception e) {
                        LogUtil.log("copy text error");
                    }
                    return true;
                } else if (url.startsWith("mqqwpa:") || url.startsWith("mqqapi:")) {//QQ交谈

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppUtils.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showWarning(AppUtils.getString(AppUtils.getResId("wy_check_client_install", "string")));
                    }

                    return true;
                } else if (AppUtils.getString(AppUtils.getResId("return_game", "string")).endsWith(url)) {

                    refreshWebView();
                    return true;
                } else if (url.startsWith(AppUtils.getString(AppUtils.getResId("wy_click_close_web_view", "string")))) {//按钮-》close web view

                    // Query parameters drive this link. action=close closes the current popup; any
                    // other action opens a new stacked popup. In that case url gives the page,
                    // width and height are taken in dp and converted to px, shade_close=1 allows
                    // an outside tap to close, is_alpha=1 makes it transparent, and close_button=1
                    // shows the close icon. Example: width=300 becomes DensityUtil.dpToPx(300)
                    // pixels, while an absent width stays 0 and keeps the layout width.
                    Uri uri = Uri.parse(url);
                    String realUrl = UriUtil.getQueryParameter(uri, "url");
                    String action = UriUtil.getQueryParameter(uri, "action");
                    boolean isAlpha = UriUtil.getQueryParameter(uri, "is_alpha").equals("1");
                    boolean isShowButton = UriUtil.getQueryParameter(uri, "close_button").equals("1");
                    //关闭当前弹窗
                    if (action.equals("close")) {
                        SdkController.removePopup(false);
                    } else {
                        int width = 0;
                        if (!TextUtils.isEmpty(UriUtil.getQueryParameter(uri, "width"))) {
                            width = DensityUtil.dpToPx(Integer.parseInt(UriUtil.getQueryParameter(uri, "width")));
                        }
                        int height = 0;
                        if (!TextUtils.isEmpty(UriUtil.getQueryParameter(uri, "height"))) {
                            height = DensityUtil.dpToPx(Integer.parseInt(UriUtil.getQueryParameter(uri, "height")));
                        }
                        boolean canClose = false;
                        if (!TextUtils.isEmpty(UriUtil.getQueryParameter(uri, "shade_close"))) {
                            canClose = UriUtil.getQueryParameter(uri, "shade_close").equals("1");
                        }
                        // No popup opens when url is missing, and the float ball is removed only
                        // when one does.
                        if (!TextUtils.isEmpty(realUrl)) {
                            //销毁悬浮球
                            FloatingMagnetView.removeFloatBall();
                            SdkController.showPopup(AppUtils.getContext(), width, height, AppUtils.decodeUrl(realUrl), canClose, isAlpha, isShowButton);
                        }
                    }
                    return true;
                } else if (url.startsWith(AppUtils.getString(AppUtils.getResId("wy_click_open_center", "string")))) {//打开个人中心

                    // Opens the personal center with the decoded url parameter; a link without url
                    // is consumed and does nothing.
                    Uri uri = Uri.parse(url);
                    String realUrl = UriUtil.getQueryParameter(uri, "url");
                    if (!TextUtils.isEmpty(realUrl)) {
                        FloatingMagnetView.openCenter(AppUtils.decodeUrl(realUrl));
                    }
                    return true;
                } else if (url.startsWith(AppUtils.getString(AppUtils.getResId("app_wx_share", "string")))) {//微信分享

                    // WxShareUtil receives the whole URL, prefix included.
                    WxShareUtil.share(url);

                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }

            }
        });
    }


    /**
     * 刷新webView
     */
    public void refreshWebView() {
        this.webView.loadUrl(BASE_URL);
    }

    /**
     * Clears the WebView's children and destroys it; the popup must not load pages after this
     * call.
     */
    public void onRemove() {
        this.webView.removeAllViews();
        this.webView.destroy();
    }


    /**
     * WeChat API handle set by the login branch; it is null until a login link with a non-empty
     * app id is handled.
     */
    IWXAPI wxApi;

}
