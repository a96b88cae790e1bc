/*
 * Receives the result of SDK initialisation and passes it on. On success it marks the SDK
 * initialized, tells the game's init listener, shows a test environment notice when enabled, and
 * starts fast login if configured. On failure it clears the flag, toasts the error and tells the
 * listener. SdkController.login checks the flag set here before it allows any login.
 */
package com.lorlenix.wygamesdk.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.result.ICallBack;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;

final class InitCallback  implements ICallBack {

    public void onInitSuccess(String initSuccessJson) {


        // Set before the listener runs, so a login started from inside the listener already passes
        // the init check.
        SdkController.isInitialized = true;

        if (WyGame.sIResultInit != null) {
            WyGame.sIResultInit.onSuccess(initSuccessJson);
        }

        // The notice is built on SdkController.currentActivity, which init stores before
        // initialisation starts.
        if (SdkController.isTestEnv) {

            new android.app.AlertDialog.Builder(SdkController.currentActivity)
                    .setTitle(ResourceUtils.getString(ResourceUtils.getId("wy_env_test", "string")))
                    .setPositiveButton("OK", new InitSuccessDialogListener(this))
                    .create()
                    .show();
        }
        // Fast login starts only when it is enabled and a key is set. A null or empty key ends
        // here.
        if (!SdkConfig.fastLoginEnabled || TextUtils.isEmpty(SdkConfig.fastLoginKey)) {
            return;
        }

        SdkController.fastLogin();
    }

    @Override
    public void onFail(String initFailJson) {


        SdkController.isInitialized = false;

        // The raw failure JSON is shown to the user as the toast text.
        ToastUtils.showError(initFailJson);

        if (WyGame.sIResultInit != null) {
            WyGame.sIResultInit.onFail(initFailJson);
        }
        if (SdkController.isTestEnv) {

            new android.app.AlertDialog.Builder(SdkController.currentActivity)
                    .setTitle(ResourceUtils.getString(ResourceUtils.getId("wy_env_test", "string")))
                    .setPositiveButton("OK", new InitFailDialogListener(this))
                    .create()
                    .show();
        }
    }

    @Override
    public void onSuccess(Object o) {
        // The generic success value must be a String, or the cast throws.
        onInitSuccess((String) o);
    }

    /**
     * The OK handlers here and below do no work, so the button only closes the dialog.
     */
    static class InitSuccessDialogListener implements DialogInterface.OnClickListener {
        final InitCallback parent;

        InitSuccessDialogListener(InitCallback parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    static class InitFailDialogListener implements DialogInterface.OnClickListener {
        final InitCallback parent;

        InitFailDialogListener(InitCallback parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
}
