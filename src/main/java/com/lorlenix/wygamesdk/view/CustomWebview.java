/*
 * Hosts the SDK's web pages and turns special URLs that a page navigates to into native actions.
 * Both constructors run initWebView, which enables JavaScript, keeps focus on the view and
 * installs the two clients. The WebViewClient shows one shared progress dialog from page start to
 * page finish. In shouldOverrideUrlLoading it compares each URL, in order, with string resources
 * and app schemes. The first match runs a native action (account switch, phone binding, download,
 * WeChat login, payment or QQ apps, clipboard, popups) and returns true so the WebView does not
 * navigate; unmatched URLs load normally.
 */
package com.lorlenix.wygamesdk.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.download.DownloadService;
import com.lorlenix.wygamesdk.utils.DensityUtil;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.UriParamUtil;

public class CustomWebview extends WebView {

    /**
     * Context given to the constructor, used for the progress dialog and the error toast; the URL
     * actions use ResourceUtils.getContext() instead.
     */
    Context mContext;
    String loadUrl;
    /**
     * WeChat API handle, recreated on every WeChat login URL with the app id carried in that URL.
     */
    IWXAPI api;
    /**
     * Kept in a field so the button listeners, built in the same statement as the dialog, can
     * reach it later to dismiss it.
     */
    CustomMyDialog mDialog;

    public CustomWebview(Context context) {
        super(context);
        mContext = context;
        initWebView();
    }

    public CustomWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initWebView();
    }

    /**
     * Reporting true tells the input framework that this view accepts text, so the soft keyboard
     * can open for input fields in the page.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    /**
     * Reloads whatever URL the loadUrl field holds; the return_game route calls this instead of
     * navigating.
     */
    public void refreshWebView() {
        loadUrl(loadUrl);
    }

    /**
     * Runs in both constructors before any URL is loaded, so every instance gets the same settings
     * and clients; it always returns true and the constructors ignore the result.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({"JavascriptInterface", "NewApi"})
    boolean initWebView() {

        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //设置可以获取焦点,处理点击事件
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // Taking focus at construction, together with the touch listener below, keeps key and text
        // input going to the page.
        this.requestFocus(View.FOCUS_DOWN);

        //设置 WebView 属性，能够执行Javascript脚本
        WebSettings settings = this.getSettings();
        // Password and form-data saving are off, so the WebView does not store what the user
        // types.
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        // The page's viewport meta tag decides the layout width, and zoom gestures are disabled.
        settings.setUseWideViewPort(true);

        // 按下或抬起时若没有焦点则请求焦点
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                // Returning false lets the WebView still handle the touch itself (scrolling, link
                // clicks); the listener only adds the focus request.
                return false;
            }
        });

        setWebViewClient(new WebViewClient() {
            // One dialog per client, created when the client is built and reused by every page
            // load: onPageStarted shows it and onPageFinished cancels it.
            ProgressDialog dialog = new ProgressDialog(mContext);

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only a toast with the error text is shown; the load is not retried.
                Toast.makeText(mContext, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (dialog != null) {
                    dialog.cancel();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (dialog != null) {
                    dialog.setMessage("Loading...");
                    dialog.setIndeterminate(true);
                    dialog.setCancelable(true);
                    dialog.show(); // 显示ProgressDialog
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Branches compare the URL with string resources looked up by name at call time
                // and are tried from top to bottom, so the first match wins. equals branches need
                // an exact match; startsWith branches carry a payload after the prefix. Returning
                // true stops the WebView from navigating to the special URL.
                if (url.equals(ResourceUtils.getString(ResourceUtils.getResId("switch_account_url", "string")))) {
                    /** 切换账号 **/
                    mDialog = new CustomMyDialog(2, ResourceUtils.getContext(),
                            ResourceUtils.getString(ResourceUtils.getResId("wy_is_switch_account", "string")),
                            ResourceUtils.getString(ResourceUtils.getResId("wy_switch_account_hint", "string")),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both buttons only close the dialog; no account change is
                                    // started from it.
                                    mDialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    },
                            null, "确定", "取消", "");
                    mDialog.setCannotBackPress(); // 按返回键不关闭Dialog
                    mDialog.setCanceledOnTouchOutside(false); // 点击边界不关闭Dialog
                    mDialog.show();
                    return true;
                } else if (url.equals(ResourceUtils.getString(ResourceUtils.getResId("re_login_url", "string")))) {
                    // A registered game listener hears the logout before WyGame.switchAccount
                    // runs.
                    if (WyGame.sSwitchAccountListener != null) {
                        WyGame.sSwitchAccountListener.onLogout();
                    }
                    /** 切换系统账号 **/
                    WyGame.switchAccount();
                    return true;
                } else if (url.startsWith(ResourceUtils.getString(ResourceUtils.getResId("bind_phone_url", "string")))) { //绑定手机号
                    // The float ball is shown again and the login screen opens in mode three; the
                    // password branch below does the same with mode two.
                    FloatingMagnetView.showFloatBall();
                    SdkController.showLoginModeThree();
                    return true;
                } else if (url.startsWith(ResourceUtils.getString(ResourceUtils.getResId("change_password_url", "string")))) { //修改密码
                    FloatingMagnetView.showFloatBall();
                    SdkController.showLoginModeTwo();
                    return true;
                } else if (url.startsWith(ResourceUtils.getString(ResourceUtils.getResId("call_phone_url", "string")))) { //拨打电话
                    // Everything after the prefix is taken as the number: with prefix P, the URL
                    // P+"12345" dials "12345".
                    ResourceUtils.callPhone(url.substring(ResourceUtils.getString(ResourceUtils.getResId("call_phone_url", "string")).length()));
                    return true;
                } else if (url.startsWith(ResourceUtils.getString(ResourceUtils.getResId("open_other_url", "string")))) { //支持apk下载和http链接跳转
                    // The URL first passes through formatUrl, and the prefix length is then cut
                    // from that result to get the target. The .apk test checks the whole formatted
                    // URL, so such a URL goes to DownloadService by explicit component, with the
                    // target in the key_download_url extra. Any other target opens in the browser.
                    String outUrl = ResourceUtils.formatUrl(url);
                    String realUrl = outUrl.substring(ResourceUtils.getString(ResourceUtils.getResId("open_other_url", "string")).length());
                    if (outUrl.contains(".apk")) { // 判断是否含有.apk
                        Intent intent = new Intent("android.intent.action.VIEW");
                        ComponentName cn = new ComponentName(ResourceUtils.getContext().getPackageName(), DownloadService.class.getName());
                        intent.setComponent(cn);
                        intent.putExtra(ResourceUtils.getString(ResourceUtils.getResId("key_download_url", "string")), realUrl);
                        ResourceUtils.getContext().startService(intent);
                    } else {
                        ResourceUtils.openBrowser(realUrl);
                    }
                    return true;
                } else if (url.equals(ResourceUtils.getString(ResourceUtils.getResId("app_back", "string"))) ||
                        url.equals(ResourceUtils.getString(ResourceUtils.getResId("app_close", "string")))) {  // 关闭webview画面 添加返回按钮功能
                    // Both back and close only remove the float ball and keep the WebView on its
                    // page.
                    FloatingMagnetView.removeFloatBall();
                    return true;
                } else if (url.startsWith(ResourceUtils.getString(ResourceUtils.getResId("app_wx_login", "string")))) { // 微信授权登录
                    // The decoded text after the prefix is stored in the static SdkConfig.wxAppId;
                    // when it is empty, a parameter error is shown and WeChat is never contacted.
                    SdkConfig.wxAppId = ResponseBodyUtils.decode(url.substring(ResourceUtils.getString(ResourceUtils.getResId("app_wx_login", "string")).length()));
                    if (!TextUtils.isEmpty(SdkConfig.wxAppId)) {
                        api = WXAPIFactory.createWXAPI(ResourceUtils.getContext(), SdkConfig.wxAppId, false);
                        api.registerApp(SdkConfig.wxAppId);
                        // The auth request is sent only when the WeChat app is installed; its
                        // response is not handled in this class.
                        if (api.isWXAppInstalled()) {
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo"; //微信用户基本资料
                            req.state = "wechat_sdk_demo_test";
                            api.sendReq(req);
                        } else {
                            ToastUtils.showError(ResourceUtils.getString(ResourceUtils.getResId("wy_no_install_wx", "string")));
                        }
                    } else {
                        ToastUtils.showError(ResourceUtils.getString(ResourceUtils.getResId("wy_wx_login_parameter_error", "string")));
                    }
                    return true;
                } else if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) { // 微信支付 支付宝支付
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ResourceUtils.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showError(ResourceUtils.getString(ResourceUtils.getResId("wy_check_client_install", "string")));
                    }
                    return true;
                } else if (url.startsWith(ResourceUtils.getString(ResourceUtils.getResId("wy_copy_text", "string")))) { // 复制到剪贴板
                    try {
                        ClipboardManager cmb = (ClipboardManager) ResourceUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        String copyString = url.substring(ResourceUtils.getString(ResourceUtils.getResId("wy_copy_text", "string")).length());
                        // Text containing http is passed through formatUrl before copying; any
                        // failure is only logged, and the URL is still consumed.
                        if (copyString.contains("http")) {
                            copyString = ResourceUtils.formatUrl(copyString);
                        }
                        cmb.setPrimaryClip(ClipData.newPlainText("Label", copyString));
                        ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResId("wy_copy_success", "string")));
                    } catch (Exception e) {
                        LogUtils.log("copy text error");
                    }
                    return true;
                } else if (url.startsWith("mqqwpa:") || url.startsWith("mqqapi:")) { // qq 聊天或加群
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ResourceUtils.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showError(ResourceUtils.getString(ResourceUtils.getResId("wy_check_client_install", "string")));
                    }
                    return true;
                } else if (ResourceUtils.getString(ResourceUtils.getResId("return_game", "string")).endsWith(url)) {
                    refreshWebView(); // 刷新当前的Webview界面
                    return true;
                } else if (url.startsWith(ResourceUtils.getString(ResourceUtils.getResId("wy_click_close_web_view", "string")))) {

                    // The popup route reads its options from query parameters (url, action,
                    // is_alpha, close_button, and for opening also width, height and shade_close),
                    // where "1" means true and any other value false.
                    Uri uri = Uri.parse(url);
                    /** 获取跳转URL **/
                    String activityUrl = UriParamUtil.getParam(uri, "url");

                    /** 获取动作（open, close） **/
                    String action = UriParamUtil.getParam(uri, "action");

                    /** 获取是否透明 **/
                    String alpha = UriParamUtil.getParam(uri, "is_alpha");
                    boolean isAlpha = alpha.equals("1");

                    /** 获取是否显示关闭按钮 **/
                    String closeButton = UriParamUtil.getParam(uri, "close_button");
                    boolean showCloseButton = closeButton.equals("1");

                    // action=close removes the popup; any other value, including none, opens one.
                    if (action.equals("close")) {
                        SdkController.removePopup(false); // 关闭Activity
                    } else {
                        int width = 0;
                        /** 若没有传width，则为0 **/
                        if (!TextUtils.isEmpty(UriParamUtil.getParam(uri, "width"))) {
                            // Sizes arrive in dp and are converted to pixels, e.g. width=300
                            // becomes DensityUtil.dpToPx(300), and a missing width stays 0; a
                            // value that is not an integer makes Integer.parseInt throw
                            // NumberFormatException.
                            width = DensityUtil.dpToPx(Integer.parseInt(UriParamUtil.getParam(uri, "width")));
                        }

                        int height = 0;
                        if (!TextUtils.isEmpty(UriParamUtil.getParam(uri, "height"))) {
                            height = DensityUtil.dpToPx(Integer.parseInt(UriParamUtil.getParam(uri, "height")));
                        }

                        boolean shadeClose = false;
                        if (!TextUtils.isEmpty(UriParamUtil.getParam(uri, "shade_close"))) {
                            shadeClose = UriParamUtil.getParam(uri, "shade_close").equals("1");
                        }

                        // Without a url the float ball also stays; otherwise the ball is removed
                        // before the popup shows the formatted URL.
                        if (!TextUtils.isEmpty(activityUrl)) { // 没有Url 直接跳过
                            FloatingMagnetView.removeFloatBall();
                            SdkController.showPopup(ResourceUtils.getContext(), width, height, ResourceUtils.formatUrl(activityUrl), shadeClose, isAlpha, showCloseButton);
                        }
                    }
                    return true;
                } else if (url.startsWith(ResourceUtils.getString(ResourceUtils.getResId("wy_click_open_center", "string")))) {

                    Uri uri = Uri.parse(url);
                    /** 获取activity url **/
                    String centerUrl = UriParamUtil.getParam(uri, "url");

                    // A missing or empty url does nothing, but the navigation is still consumed.
                    if (!TextUtils.isEmpty(centerUrl)) {
                        FloatingMagnetView.openCenter(ResourceUtils.formatUrl(centerUrl));
                    }
                    return true;
                }
                // Unmatched URLs get the default handling, which lets the WebView load them
                // itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        //JS 弹出 alert 时只打印内容并直接调用 result.confirm() 让 Webkit 继续执行
        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                System.out.println("+-------------------------------");
                System.out.println("|WebChromeClient onJsAlert    " + message);
                System.out.println("+-------------------------------");
                result.confirm();

                // Returning true marks the alert as handled, so the WebView shows no dialog of its
                // own.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        return true;
    }
}
