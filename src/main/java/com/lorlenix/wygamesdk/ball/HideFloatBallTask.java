/*
 * When the hide delay runs out, this Timer task posts DelayedDockTask onto the float ball's UI
 * thread.
 */
package com.lorlenix.wygamesdk.ball;

import java.util.TimerTask;

/**
 * 隐藏悬浮窗任务
 */
class HideFloatBallTask extends TimerTask {

    final FloatingMagnetView floatBall;

    HideFloatBallTask(FloatingMagnetView floatingMagnetView) {
        floatBall = floatingMagnetView;
    }

    @Override
    public void run() {
        floatBall.post(new DelayedDockTask(this));
    }
}
