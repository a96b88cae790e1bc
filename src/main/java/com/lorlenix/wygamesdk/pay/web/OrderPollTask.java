/*
 * TimerTask.run executes on the Timer's own background thread, so it only sends the empty message
 * 1, which the handler processes on its looper's thread.
 */
package com.lorlenix.wygamesdk.pay.web;

import java.util.TimerTask;

/**
 * Each run of the poll timer asks the handler, on the main thread, for one order check.
 */
class OrderPollTask extends TimerTask {
    final CheckPayStatusFragment fragment;
    final OrderPollHandler handler;

    OrderPollTask(CheckPayStatusFragment checkPayStatusFragment, OrderPollHandler orderPollHandler) {
        this.fragment = checkPayStatusFragment;
        this.handler = orderPollHandler;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(1);
    }
}
