package com.lorlenix.wygamesdk.ball.TestEnv;

import android.support.v4.f.r;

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
        // Removes the view only when r.u holds and a container is known. testView is cleared
        // regardless so showTestView can create a new one.
        if (r.u(manager.testView) && manager.container != null) {
            manager.testView.onTestTriggered();
            manager.container.removeView(manager.testView);

        }
        manager.testView = null;
    }
}
