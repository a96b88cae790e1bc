/*
 * Exposes SDK operations to JavaScript in the game page and reports results by evaluating
 * JavaScript in the same static WebView. JavaScript-interface methods are called on a background
 * thread, so each one posts its work with runOnUiThread. Payment and role data arrive as JSON and
 * are parsed with Gson into PaymentInfo or RoleInfo. logout, switchAccount and commitRoleInfo send
 * nothing back to the page, and exit finishes the activity through ExitListener.
 */
package com.lorlenix.wygamesdk.init;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.result.IResult;

/**
 * The page's "WyGameSdk" bridge: each call runs WyGame's API on the main thread; results go back
 * as calls of the page's functions (e.g. wyLoginSuccess(loginInfo) / wyLoginFail(msg)).
 */
class JsInterface {
    final WebGameActivity activity;
    private Context context;

    public JsInterface(WebGameActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @JavascriptInterface
    public void init(final String appId, final String appKey) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WyGame.init(appId, appKey, activity, new PageResult("wyInit"));
            }
        });
    }

    @JavascriptInterface
    public void login() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WyGame.login(activity, new PageResult("wyLogin"));
            }
        });
    }

    /**
     * @param paymentJson PaymentInfo as JSON (its field names)
     */
    @JavascriptInterface
    public void pay(final String paymentJson) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Gson parses inside the UI-thread runnable, so a parse exception is thrown there
                // before WyGame.pay runs, and no wyPayFail is sent.
                WyGame.pay(activity, new Gson().fromJson(paymentJson, PaymentInfo.class), new PageResult("wyPay"));
            }
        });
    }

    /**
     * @param roleJson RoleInfo as JSON (its field names)
     */
    @JavascriptInterface
    public void commitRoleInfo(final String roleJson) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No result object is passed, so the page gets no callback for a role commit.
                WyGame.commitRoleInfo(new Gson().fromJson(roleJson, RoleInfo.class));
            }
        });
    }

    @JavascriptInterface
    public void logout() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WyGame.logout();
            }
        });
    }

    @JavascriptInterface
    public void switchAccount() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WyGame.switchAccount();
            }
        });
    }

    @JavascriptInterface
    public void exit() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ExitListener finishes this activity when the exit flow reports that the user
                // confirmed.
                WyGame.exit(activity, new ExitListener(activity));
            }
        });
    }

    /**
     * Hands a result to the page function named prefix + "Success" / "Fail", argument as JSON.
     */
    static class PageResult implements IResult {
        final String prefix;

        PageResult(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public void onSuccess(Object result) {
            // Example: prefix "wyLogin" with result {"uid":"1"} loads
            // javascript:wyLoginSuccess({"uid":"1"}), so the page receives an object literal
            // rather than a string.
            WebGameActivity.webView.loadUrl("javascript:" + prefix + "Success(" + new Gson().toJson(result) + ")");
        }

        @Override
        public void onFail(String msg) {
            // The message is JSON-encoded, so it arrives quoted and escaped, as in
            // wyPayFail("timeout"); a null msg becomes the literal null.
            WebGameActivity.webView.loadUrl("javascript:" + prefix + "Fail(" + new Gson().toJson(msg) + ")");
        }
    }
}
