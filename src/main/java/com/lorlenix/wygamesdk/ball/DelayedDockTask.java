/*
 * Runnable that shrinks its owner's float ball toward the side it sits on, unless a notification
 * is flagged, in which case it does nothing.
 */
package com.lorlenix.wygamesdk.ball;

class DelayedDockTask implements Runnable {

    final HideFloatBallTask owner;

    DelayedDockTask(HideFloatBallTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!this.owner.floatBall.hasNotification) {
            if (this.owner.floatBall.onLeftSide) {
                this.owner.floatBall.shrinkToLeft();
            } else {
                this.owner.floatBall.shrinkToRight();
            }
        }
    }
}
