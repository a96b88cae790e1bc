/*
 * Drives the float-ball sidebar's WebView: page callbacks switch between the progress bar, the
 * error image and the page, and URL interception turns command URLs into native SDK actions.
 * onReceivedError sets the sidebar's loadFailed flag for main-frame failures, and onPageFinished
 * reads and clears it, so each failed load shows the error image once. shouldOverrideUrlLoading
 * compares the URL with resource-defined commands and prefixes in a fixed order and returns true
 * for every command it consumes. Only URLs that match nothing reach the default handling and load
 * in the WebView. The actions work through static state in WyGame, SdkController, SdkConfig and
 * FloatingMagnetView rather than through this instance.
 */
package com.lorlenix.wygamesdk.ball;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.init.WebGameActivity;
import com.lorlenix.wygamesdk.utils.AppUtils;
import com.lorlenix.wygamesdk.utils.DensityUtil;
import com.lorlenix.wygamesdk.utils.JumpUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.UriParamUtil;
import com.lorlenix.wygamesdk.view.CommonDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 悬浮球WebViewClient
 */
class FloatBallWebViewClient extends WebViewClient {

    /**
     * Sidebar whose views, loadFailed flag and wxApi handle these callbacks update;
     * FloatBallContext builds its own client around the same sidebar.
     */
    final FloatBallSidebarFrameLayout sidebar;

    FloatBallWebViewClient(FloatBallSidebarFrameLayout floatBallSidebar) {
        sidebar = floatBallSidebar;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // The progress bar is hidden whatever the outcome; the loadFailed flag decides whether the
        // page or the error image is shown.
        sidebar.progressBar.setVisibility(View.GONE);
        if (!sidebar.loadFailed) {
            sidebar.errorImage.setVisibility(View.GONE);
            sidebar.webView.setVisibility(View.VISIBLE);
        } else {
            // Cleared here so the next load counts as a success unless it fails again.
            sidebar.loadFailed = false;
            sidebar.errorImage.setVisibility(View.VISIBLE);
            sidebar.webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        // Shown at every page start and hidden again in onPageFinished.
        sidebar.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // Only main-frame failures count; a failed image or script inside a loaded page leaves the
        // page visible.
        if (webResourceRequest.isForMainFrame()) {
            sidebar.loadFailed = true;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Checks run top to bottom and the first hit wins, so a URL that also starts with a later
        // prefix never reaches that later branch.
        if (str.equals(ResourceUtils.getString(ResourceUtils.getResId("switch_account_url", "string")))) {
            // Nothing changes until the user answers the dialog; the sidebar stays as it is while
            // the dialog is showing.
            new CommonDialog(sidebar.activity, true, ResourceUtils.getResId("my_dialog", "style"),
                    ResourceUtils.getString(ResourceUtils.getResId("wy_switch_account_hint", "string")),
                    new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                // The sidebar is released before the host's logout callback runs.
                                FloatingMagnetView.removeFloatBall();
                                //切换账号
                                if (WyGame.sSwitchAccountListener != null) {
                                    WyGame.sSwitchAccountListener.onLogout();
                                    // The web-game activity is told only when a listener exists
                                    // and a web game URL is set and enabled.
                                    if (!TextUtils.isEmpty(SdkConfig.webGameUrl) && SdkConfig.webGameEnabled) {
                                        WebGameActivity.notifySwitchAccount();
                                    }
                                }
                                // This check does not depend on the listener, so when sdkEnabled
                                // is true the SDK switch runs even with no host listener.
                                if (WebGameActivity.sdkEnabled) {
                                    WyGame.switchAccount();
                                }
                            }
                            // Dismissed on both confirm and cancel.
                            dialog.dismiss();
                        }
                    }).setPositiveButton(ResourceUtils.getString(ResourceUtils.getResId("wy_game_confirm", "string"))).setNegativeButton(ResourceUtils.getString(ResourceUtils.getResId("wy_game_cancel", "string")))
                    .setTitle(ResourceUtils.getString(ResourceUtils.getResId("wy_is_switch_account", "string"))).show();
            return true;
        } else if (str.equals(ResourceUtils.getString(ResourceUtils.getResId("re_login_url", "string")))) {
            // Unlike switch_account_url, re-login asks for no confirmation and always calls
            // WyGame.switchAccount after closing the sidebar.
            sidebar.dismissFloatingMagnet();
            if (WyGame.sSwitchAccountListener != null) {
                WyGame.sSwitchAccountListener.onLogout();
            }
            WyGame.switchAccount();
            return true;
        } else if (str.startsWith(ResourceUtils.getString(ResourceUtils.getResId("bind_phone_url", "string")))) {
            //绑定手机
            FloatBallSidebarFrameLayout.urlPending = true;
            // urlPending is raised just above before the bind-phone login mode opens; the
            // change-password branch sets no such flag. showFloatBall keeps the sidebar instance
            // rather than releasing it.
            FloatingMagnetView.showFloatBall();
            SdkController.showLoginModeThree();
            return true;
        } else if (str.startsWith(ResourceUtils.getString(ResourceUtils.getResId("change_password_url", "string")))) {
            //修改密码
            FloatingMagnetView.showFloatBall();
            SdkController.showLoginModeTwo();
            return true;
        } else if (str.startsWith(ResourceUtils.getString(ResourceUtils.getResId("call_phone_url", "string")))) {
            //打电话
            String phoneNum = str.substring(ResourceUtils.getString(ResourceUtils.getResId("call_phone_url", "string")).length());
            // Everything after the prefix is taken as the number, undecoded; a URL made of the
            // prefix followed by 12345 passes 12345.
            ResourceUtils.callPhone(phoneNum);
            return true;
        } else if (str.startsWith(ResourceUtils.getString(ResourceUtils.getResId("open_other_url", "string")))) {
            //打开其他应用
            String otherUrl = ResourceUtils.decodeUrl(str);
            // The whole URL is decoded before the prefix length is cut off, so the prefix must
            // read the same after decoding or the cut lands in the wrong place.
            otherUrl = otherUrl.substring(ResourceUtils.getString(ResourceUtils.getResId("open_other_url", "string")).length());
            ResourceUtils.openOtherUrl(otherUrl);
            return true;
        } else if (str.equals(ResourceUtils.getString(ResourceUtils.getResId("app_back", "string")))
                || str.equals(ResourceUtils.getString(ResourceUtils.getResId("app_close", "string")))) {
            //返回键,关闭键
            FloatingMagnetView.removeFloatBall();
            // Back and close both just release the sidebar and restore the ball through
            // removeFloatBall.
            return true;
        } else if (str.startsWith(ResourceUtils.getString(ResourceUtils.getResId("app_wx_login", "string")))) {
            //微信登录的唤起
            SdkConfig.wxAppId = ResponseBodyUtils.parseAppId(str.substring(ResourceUtils.getString(ResourceUtils.getResId("app_wx_login", "string")).length()));
            String msg;
            if (!TextUtils.isEmpty(SdkConfig.wxAppId)) {
                // Each wx-login command replaces any earlier API handle on the sidebar; the login
                // reply is not handled in this class.
                sidebar.wxApi = WXAPIFactory.createWXAPI(ResourceUtils.getContext(), SdkConfig.wxAppId, false);
                sidebar.wxApi.registerApp(SdkConfig.wxAppId);
                if (sidebar.wxApi.isWXAppInstalled()) {
                    sidebar.loginProgressLayout.setVisibility(View.VISIBLE);
                    sidebar.loginProgressLayout.setOnClickListener(null);
                    // The loading overlay is shown and refreshOnRotate is cleared before the
                    // request is sent; FloatingMagnetView recentres the ball on rotation only
                    // while this flag is false.
                    FloatBallSidebarFrameLayout.refreshOnRotate = false;

                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    sidebar.wxApi.sendReq(req);
                    return true;
                }
                // Reached only when an app ID was parsed but WeChat is not installed; both failure
                // paths end in one toast and still consume the URL.
                msg = "wy_no_install_wx";
            } else {
                msg = "wy_wx_login_parameter_error";
            }
            ToastUtils.showLong(ResourceUtils.getString(ResourceUtils.getResId(msg, "string")));
            return true;
        } else if (str.startsWith("weixin:") || str.startsWith("alipays:") || str.startsWith("alipay")) {
            try {
                // The payment and chat schemes go straight to an ACTION_VIEW intent; NEW_TASK lets
                // the start work from a non-Activity context.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ResourceUtils.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // With no app to handle the scheme, a toast asks the user to check the client is
                // installed; the URL is still consumed, so the WebView never tries to load it.
                ToastUtils.showLong(ResourceUtils.getString(ResourceUtils.getResId("wy_check_client_install", "string")));
            }
            return true;
        } else if (str.startsWith(ResourceUtils.getString(ResourceUtils.getResId("wy_copy_text", "string")))) {
            try {
                ClipboardManager cm = (ClipboardManager) ResourceUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                String substring = str.substring(ResourceUtils.getString(ResourceUtils.getResId("wy_copy_text", "string")).length());
                // Only text containing http is URL-decoded; any other text is copied exactly as it
                // follows the prefix.
                if (substring.contains("http")) {
                    substring = ResourceUtils.decodeUrl(substring);
                }
                ClipData mClipData = ClipData.newPlainText("Label", substring);
                cm.setPrimaryClip(mClipData);
                ToastUtils.showShort(ResourceUtils.getString(ResourceUtils.getResId("wy_copy_success", "string")));
            } catch (Exception e) {
                // Any failure, including a missing clipboard service, is only logged, and the URL
                // is still consumed.
                LogUtils.log("copy text error");
            }
            return true;
        } else if (str.startsWith(ResourceUtils.getString(ResourceUtils.getResId("app_wx_share", "string")))) {
            // The whole URL, prefix included, goes to JumpUtils.wxShare for parsing.
            JumpUtils.wxShare(str);
            return true;
        } else if (!str.startsWith("mqqwpa:") && !str.startsWith("mqqapi:")) {
            //返回游戏
            if (ResourceUtils.getString(ResourceUtils.getResId("return_game", "string")).endsWith(str)) {
                sidebar.loadContent();
                return true;
            } else if (str.startsWith(ResourceUtils.getString(ResourceUtils.getResId("wy_click_close_web_view", "string")))) {//关闭或打开弹窗
                Uri uri = Uri.parse(str);
                String url = UriParamUtil.getParam(uri, "url");
                String action = UriParamUtil.getParam(uri, "action");
                // is_alpha, close_button and shade_close are true only when they equal 1;
                // action=close removes the popup, and any other action opens one.
                boolean isAlpha = UriParamUtil.getParam(uri, "is_alpha").equals("1");
                boolean isShowButton = UriParamUtil.getParam(uri, "close_button").equals("1");
                if (action.equals("close")) {
                    SdkController.removePopup(false);
                } else {
                    int width;
                    int height;
                    // A missing width or height stays 0; given values are in dp and converted to
                    // pixels, so width=300 at density 3 becomes 900 px.
                    if (TextUtils.isEmpty(UriParamUtil.getParam(uri, "width"))) {
                        width = 0;
                    } else {
                        width = DensityUtil.dpToPx(Integer.parseInt(UriParamUtil.getParam(uri, "width")));
                    }
                    if (TextUtils.isEmpty(UriParamUtil.getParam(uri, "height"))) {
                        height = 0;
                    } else {
                        height = DensityUtil.dpToPx(Integer.parseInt(UriParamUtil.getParam(uri, "height")));
                    }
                    boolean isShade = false;
                    if (!TextUtils.isEmpty(UriParamUtil.getParam(uri, "shade_close"))) {
                        isShade = UriParamUtil.getParam(uri, "shade_close").equals("1");
                    }
                    // Without a url nothing opens, but the command is still consumed; with one,
                    // the sidebar is released first and the decoded url opens as a popup.
                    if (!TextUtils.isEmpty(url)) {
                        FloatingMagnetView.removeFloatBall();
                        SdkController.showPopup(ResourceUtils.getContext(), width, height, ResourceUtils.decodeUrl(url),
                                isShade, isAlpha, isShowButton);
                    }
                }
                return true;
            } else if (str.startsWith(ResourceUtils.getString(ResourceUtils.getResId("wy_click_open_center", "string")))) {//打开悬浮球中心
                Uri uri = Uri.parse(str);
                String url = UriParamUtil.getParam(uri, "url");
                // openCenter reloads an open sidebar with this url or creates a new one; an empty
                // url is consumed with nothing done.
                if (!TextUtils.isEmpty(url)) {
                    FloatingMagnetView.openCenter(ResourceUtils.decodeUrl(url));
                }
                return true;
            } else if (str.startsWith(ResourceUtils.getString(ResourceUtils.getResId("wy_click_open_real_name", "string")))) {//打开实名认证
                Uri uri = Uri.parse(str);
                // The force parameter is stored in SdkConfig.coerceFlag unchanged before the
                // real-name screen opens.
                SdkConfig.coerceFlag = UriParamUtil.getParam(uri, "force");
                SdkController.showLoginModeFour();
                return true;
            } else if (str.startsWith(ResourceUtils.getString(ResourceUtils.getResId("wy_click_open_xxbox", "string")))) {
                Uri uri = Uri.parse(str);
                String activity = UriParamUtil.getParam(uri, "activity");
                String packageName = UriParamUtil.getParam(uri, "package_name");
                // Nothing is launched unless the named package is installed and has a launch
                // intent; either way the URL is consumed.
                if (AppUtils.isAppInstalled(ResourceUtils.getContext(), packageName)) {
                    Intent intent = ResourceUtils.getContext().getPackageManager()
                            .getLaunchIntentForPackage(packageName);
                    if (intent == null) {
                        return true;
                    }
                    // The sdkData bundle carries the target activity, an isSdkOpen marker and this
                    // app's own package name; the intent's action is set to MAIN and it gets the
                    // category start.
                    Bundle bundle = new Bundle();
                    bundle.putString("activity", activity);
                    bundle.putBoolean("isSdkOpen", true);
                    intent.setAction("android.intent.action.MAIN");
                    intent.addCategory("start");
                    bundle.putString("package_name", ResourceUtils.getContext().getPackageName());
                    intent.putExtra("sdkData", bundle);
                    sidebar.startActivity(intent);
                }
                return true;
            }
            // Unmatched URLs get the default WebViewClient answer of false, so the WebView loads
            // them itself.
            return super.shouldOverrideUrlLoading(webView, str);
        } else {
            //QQ客服
            try {
                // QQ schemes are handled like the payment schemes: an external ACTION_VIEW intent,
                // a toast if no app can handle it, and the URL is always consumed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ResourceUtils.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showLong(ResourceUtils.getString(ResourceUtils.getResId("wy_check_client_install", "string")));
            }

            return true;
        }
    }
}
