/*
 * A script's command arrives on the bridge thread, is reposted onto the WebView's thread, and goes
 * through the same URL routing as a tapped link, falling back to an ordinary page load.
 */
package com.lorlenix.wygamesdk.ball;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * The float-ball page's "WyGameSdk" bridge: a script hands over one of the URL commands the page
 * otherwise navigates to, and it runs on the main thread as if navigated.
 */
class FloatBallContext {

    private Context context;
    final FloatBallSidebarFrameLayout sidebar;

    public FloatBallContext(FloatBallSidebarFrameLayout floatBallSidebar, Context context) {
        sidebar = floatBallSidebar;
        this.context = context;
    }

    @JavascriptInterface
    public void runCommand(final String url) {
        sidebar.webView.post(new Runnable() {
            @Override
            public void run() {
                // The client holds only the sidebar reference, so a fresh one per command routes
                // exactly like the page's own links.
                if (!new FloatBallWebViewClient(sidebar).shouldOverrideUrlLoading(sidebar.webView, url)) {
                    sidebar.webView.loadUrl(url);
                }
            }
        });
    }
}
