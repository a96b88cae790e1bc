/*
 * Hosts a web game in a full-screen WebView and forwards the activity's lifecycle, result,
 * permission and new-intent events to WyGame. onCreate registers with the SDK and takes the game
 * URL from the "webGameUrl" extra, or from SdkConfig.defaultGameUrl. It then sets up the WebView
 * with JavaScript, DOM storage, no cache and the "WyGameSdk" bridge before loading the URL. The
 * WebView is held in a static field so that JsInterface, PageResult, GameWebViewClient and
 * SwitchAccountCallback can reach it without an activity reference; it always refers to the
 * instance created most recently. The back key steps through WebView history first and then opens
 * the SDK exit flow.
 */
package com.lorlenix.wygamesdk.init;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorlenix.wygamesdk.base.BaseActivity;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

public class WebGameActivity extends BaseActivity {
    public static boolean sdkEnabled = true;
    /**
     * Set in initWebView and reused by onResume and HideSystemUiTask to reapply the immersive
     * flags.
     */
    Window window;
    /**
     * Static, so the bridge classes reach it directly; each onCreate replaces it and onDestroy
     * destroys it.
     */
    static WebView webView;
    private String gameUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId("wy_activity_web_game", "layout"));

        // This local shadows the field, which stays null until initWebView assigns it.
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Passing 0, 0 turns off the enter transition animation.
        overridePendingTransition(0, 0);

        WyGame.onCreate(WebGameActivity.this);
        WyGame.setSwitchAccountListener(new SwitchAccountCallback(WebGameActivity.this));

        if (getIntent() != null && getIntent().getStringExtra("webGameUrl") != null) {
            gameUrl = getIntent().getStringExtra("webGameUrl");
        }
        // Covers both a missing extra and an empty one, e.g. webGameUrl="" falls back to
        // defaultGameUrl.
        if (TextUtils.isEmpty(gameUrl)) {
            gameUrl = SdkConfig.defaultGameUrl;
        }

        initWebView();
        loadGameUrl();
    }

    public static void setImmersiveMode(Window window) {
        // IMMERSIVE_STICKY exists from KitKat (API 19), so older releases use LOW_PROFILE instead,
        // and their bars can return after user interaction.
        int flag = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ?
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | //这个flag隐藏导航栏
                        View.SYSTEM_UI_FLAG_FULLSCREEN | //这个flag隐藏状态栏
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : //保持全屏，不会由于用户交互，而取消了fullScreen的状态
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LOW_PROFILE;
        // A null window is skipped, and no flags are applied.
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(flag);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        window = getWindow();
        setImmersiveMode(window);
        // The layout and id are resolved by name through ResourceUtils, so the host's resources
        // must contain wy_activity_web_game and web_game_view.
        webView = this.findViewById(ResourceUtils.getResourceId("web_game_view", "id"));
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is added before loadGameUrl runs, so the first page already sees
        // window.WyGameSdk.
        webView.addJavascriptInterface(new JsInterface(WebGameActivity.this, WebGameActivity.this),
                "WyGameSdk");
        WebSettings settings = webView.getSettings();
        // LOAD_NO_CACHE makes the WebView fetch game resources from the network instead of the
        // HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);

        // From here on, link navigation goes through GameWebViewClient, which loads it in this
        // same static view.
        webView.setWebViewClient(new GameWebViewClient(WebGameActivity.this));
    }

    public static void notifySwitchAccount() {
        // The page must define a global wySwitchAccountListener; if it doesn't, only a JavaScript
        // error is raised inside the page.
        webView.loadUrl("javascript:wySwitchAccountListener()");
    }

    /**
     * The cast relies on the WebView's context being the activity, as it is when setContentView
     * inflates it.
     */
    public static void finishGame() {
        ((Activity) webView.getContext()).finish();
    }

    private void loadGameUrl() {
        webView.loadUrl(gameUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WyGame.onActivityResult(WebGameActivity.this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WyGame.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WyGame.onDestroy(WebGameActivity.this);

        // The static WebView is torn down after WyGame's own cleanup, and the field still refers
        // to the destroyed view until the next onCreate.
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        WyGame.onPause(WebGameActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The immersive flags are reapplied on every resume, using the window field set in
        // initWebView.
        setImmersiveMode(window);
        WyGame.onResume(WebGameActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WyGame.onStop(WebGameActivity.this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WyGame.onNewIntent(WebGameActivity.this, intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WyGame.onRestart(WebGameActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WyGame.onStart(WebGameActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                // While the SDK exit flow runs, the immersive flags are reapplied 500 ms later
                // through HideSystemUiTask.
                new Handler().postDelayed(new HideSystemUiTask(WebGameActivity.this), 500);
                WyGame.exit(WebGameActivity.this, new ExitListener(WebGameActivity.this));
            }
        }
        // Other keys, and the back key once history is empty, return false without calling
        // super.onKeyDown.
        return false;
    }
}
