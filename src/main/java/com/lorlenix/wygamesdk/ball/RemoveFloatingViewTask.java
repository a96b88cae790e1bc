package com.lorlenix.wygamesdk.ball;

import android.support.v4.f.r;

class RemoveFloatingViewTask implements Runnable {
    final FloatingBallManager manager;

    RemoveFloatingViewTask(FloatingBallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.floatingView == null) {
            return;
        }
        // Detaches only when r.u holds and a container is known. floatingView is cleared either
        // way so showFloatingView can create a new one.
        if (r.u(manager.floatingView) && manager.container != null) {
            manager.floatingView.onFloatBallClosed();
            manager.container.removeView(manager.floatingView);
        }
        manager.floatingView = null;
    }
}
