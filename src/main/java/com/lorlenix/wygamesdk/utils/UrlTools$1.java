package com.lorlenix.wygamesdk.utils;

import android.view.View;

import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.common.WyGame;

final class UrlTools$1 implements View.OnClickListener {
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
