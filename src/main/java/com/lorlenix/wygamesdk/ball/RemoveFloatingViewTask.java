package com.lorlenix.wygamesdk.ball;

import android.support.v4.view.ViewCompat;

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
        // Detaches only when the ball is attached to a window and a container is known. floatingView is cleared either
        // way so showFloatingView can create a new one.
        if (ViewCompat.isAttachedToWindow(manager.floatingView) && manager.container != null) {
            manager.floatingView.onFloatBallClosed();
            manager.container.removeView(manager.floatingView);
        }
        manager.floatingView = null;
    }
}
