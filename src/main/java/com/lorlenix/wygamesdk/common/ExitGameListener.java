package com.lorlenix.wygamesdk.common;

import android.app.Dialog;
import android.os.Process;

import com.lorlenix.wygamesdk.subscribe.WyMqttService;
import com.lorlenix.wygamesdk.utils.DensityUtil;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.view.CommonDialog;
import com.lorlenix.wygamesdk.view.WyActivityManager;

final class ExitGameListener implements CommonDialog.OnCloseListener {
    ExitGameListener() {
    }

    @Override
    public void onClick(Dialog dialog, boolean confirm) {
        // Cancel only dismisses the dialog.
        if(confirm) {
            // Saves the exit time before teardown, in the same argument slot that onStop uses.
            DensityUtil.reportOpenCloseApp("", String.valueOf(System.currentTimeMillis()));
            // Teardown and the process kill happen only when exit() registered a listener; without
            // one, confirm just dismisses.
            if(WyGame.sOnExitListener != null) {
                // The game's callback runs first, because killProcess ends the process and nothing
                // after it executes.
                WyGame.sOnExitListener.onExit();
                SdkController.destroyFloatBall();

                WyMqttService.getInstance().disconnect();


                WyActivityManager.getInstance().appExit(ResourceUtils.getCurrentActivity());
                Process.killProcess(Process.myPid());
            }
        }

        dialog.dismiss();
    }
}
