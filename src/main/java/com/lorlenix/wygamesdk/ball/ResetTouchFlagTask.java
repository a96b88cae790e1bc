/*
 * Runnable that sets its view's firstClick flag back to true when run.
 */
package com.lorlenix.wygamesdk.ball;

class ResetTouchFlagTask implements Runnable {
    final FloatingMagnetView view;

    ResetTouchFlagTask(FloatingMagnetView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.firstClick = true;
    }
}
