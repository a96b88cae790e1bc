/*
 * WebViewClient for the payment page in WebPayFragment. Navigating to the return-game link closes
 * the payment. WeChat and Alipay schemes go to an external app while SdkController.isPaying is
 * set. Every other URL loads normally, and the remaining overrides only call the base class.
 */
package com.lorlenix.wygamesdk.pay.web;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;

class WebPayClient extends WebViewClient {
    final WebPayFragment fragment;

    WebPayClient(WebPayFragment webPayFragment) {
        this.fragment = webPayFragment;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    @TargetApi(23)
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true keeps the WebView from loading the return link after closePay has run.
        if (ResourceUtils.getString(ResourceUtils.getId("return_game", "string")).endsWith(url)) {
            this.fragment.closePay();
            return true;
        } else if (!url.startsWith("weixin:") && !url.startsWith("alipays:") && !url.startsWith("alipay")) {
            return super.shouldOverrideUrlLoading(webView, url);
        } else {
            // hand WeChat / Alipay schemes over to the installed app
            try {
                // Set before the launch, and reset in the catch when the launch fails.
                SdkController.isPaying = true;
                // NEW_TASK is required when the context from ResourceUtils is not an Activity.
                ResourceUtils.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                // Clearing payParam here makes a later closePay skip the order-status screen and
                // close the dialog directly.
                SdkController.payParam = "";
                ToastUtils.showLong(ResourceUtils.getString(ResourceUtils.getId("wy_check_client_install", "string")));
                SdkController.isPaying = false;
                e.printStackTrace();
            }
            // True on both outcomes, so the WebView never tries to load the app scheme itself.
            return true;
        }
    }
}
