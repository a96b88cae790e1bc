package com.lorlenix.wygamesdk.ball.TestEnv;

import android.support.v4.view.ViewCompat;

class RemoveTestViewTask implements Runnable {
    final TestEnvManager manager;

    RemoveTestViewTask(TestEnvManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.testView == null) {
            return;
        }
        // Removes the view only when it is attached to a window and a container is known. testView is cleared
        // regardless so showTestView can create a new one.
        if (ViewCompat.isAttachedToWindow(manager.testView) && manager.container != null) {
            manager.testView.onTestTriggered();
            manager.container.removeView(manager.testView);

        }
        manager.testView = null;
    }
}
