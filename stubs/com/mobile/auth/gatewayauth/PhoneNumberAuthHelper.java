package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.mobile.auth.gatewayauth.model.TokenRet;

/**
 * Stand-in for Aliyun's one-click phone-number login service (com.mobile.auth.gatewayauth). This
 * machine has no carrier gateway, so the environment is unavailable until a test sets
 * gatewayToken. Results reach the listener later on the main looper, as the service's do.
 */
public class PhoneNumberAuthHelper {
    /** Token the carrier gateway hands out when the auth page is confirmed; null: no gateway. */
    public static String gatewayToken;
    /** True: the user leaves the auth page instead of confirming it. */
    public static boolean userCancels;

    private static PhoneNumberAuthHelper instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;
    private String sdkInfo;
    private AuthRegisterXmlConfig xmlConfig;
    private AuthUIConfig uiConfig;
    private View page;

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    private boolean available() {
        return gatewayToken != null && !TextUtils.isEmpty(sdkInfo);
    }

    private void report(final boolean success, String code, String msg, String token) {
        final String json = new TokenRet(code, msg, token).toJson();
        final TokenResultListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (success) {
                    target.onTokenSuccess(json);
                } else {
                    target.onTokenFailed(json);
                }
            }
        });
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void checkEnvAvailable(int type) {
        if (available()) {
            report(true, TokenRet.ENV_READY, "environment ready", null);
        } else {
            report(false, TokenRet.NO_GATEWAY, "cellular gateway unavailable", null);
        }
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener preListener) {
        final boolean ok = available();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    preListener.onTokenSuccess("gateway");
                } else {
                    preListener.onTokenFailed("gateway", TokenRet.NO_GATEWAY);
                }
            }
        });
    }

    /** Opens the auth page (with the registered xml layout) and reports its outcome. */
    public void getLoginToken(Context context, int timeout) {
        if (!available()) {
            report(false, TokenRet.NO_GATEWAY, "cellular gateway unavailable", null);
            return;
        }
        // The layout is only inflated and handed to its delegate, never shown on screen, and the
        // outcome follows at once from userCancels; the real service opens an auth activity and
        // waits for the user to confirm or leave it.
        if (xmlConfig != null) {
            page = LayoutInflater.from(context).inflate(xmlConfig.layoutId, null);
            xmlConfig.delegate.attach(page);
        }
        report(true, TokenRet.PAGE_SHOWN, "auth page shown", null);
        if (userCancels) {
            report(false, TokenRet.USER_CANCEL, "user cancelled", null);
        } else {
            report(true, TokenRet.TOKEN_OK, "token issued", gatewayToken);
        }
    }

    public void quitLoginPage() {
        // Only the reference is dropped; the real quitLoginPage closes the auth page on screen.
        page = null;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    /** No view configs are kept by this stand-in. */
    public void removeAuthRegisterViewConfig() {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        // Kept but never read, so no style reaches the page, unlike the real service, which
        // applies it to the auth page.
        uiConfig = config;
    }
}
