/*
 * Handles a tapped link. When it equals the switch_account_url string and an activity is showing,
 * a confirm dialog built from string resources asks first; every other link, or that link with no
 * current activity, goes to the browser. The dialog is kept in one static field that both click
 * listeners dismiss, so it must be assigned before it is shown, and a second open replaces the
 * reference to the first.
 */
package com.lorlenix.wygamesdk.utils;

import android.app.Dialog;
import android.view.View;

import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.view.CustomMyDialog;

/**
 * 跳转链接处理：切换账号命令先确认，其余链接用浏览器打开；微信分享
 */
public class JumpUtils {

    static Dialog dialog;

    public static void openUrl(String url) {
        // url must not be null, because equals is called on it.
        if (url.equals(ResourceUtils.getString(ResourceUtils.getResId("switch_account_url", "string")))
                && SdkController.currentActivity != null) {
            dialog = new CustomMyDialog(2, SdkController.currentActivity,
                    ResourceUtils.getString(ResourceUtils.getResId("wy_is_switch_account", "string")),
                    ResourceUtils.getString(ResourceUtils.getResId("wy_switch_account_hint", "string")),
                    new SwitchAccountConfirmListener(), new DismissListener(), null,
                    ResourceUtils.getString(ResourceUtils.getResId("wy_game_confirm", "string")),
                    ResourceUtils.getString(ResourceUtils.getResId("wy_game_cancel", "string")), "");
            // Taps outside do not close the dialog, so the user must choose a button.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            ResourceUtils.openBrowser(url);
        }
    }

    public static void wxShare(String command) {
        WxShareUtil.share(command);
    }

    static final class SwitchAccountConfirmListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Closes the dialog and the floating ball, notifies the logout listener if one is
            // registered, then switches account.
            JumpUtils.dialog.dismiss();
            FloatingMagnetView.removeFloatBall();
            if (WyGame.sSwitchAccountListener != null) {
                WyGame.sSwitchAccountListener.onLogout();
            }
            WyGame.switchAccount();
        }
    }

    static final class DismissListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only closes the shared dialog. There is no logout and no account switch.
            JumpUtils.dialog.dismiss();
        }
    }
}
