/*
 * Handles poll ticks with what == 1. Each tick sends an order-state query for its order id and
 * increments the shared pollCount, and the sixth tick ends the check.
 */
package com.lorlenix.wygamesdk.pay.web;

import android.os.Handler;
import android.os.Message;

class OrderPollHandler extends Handler {
    final CheckPayStatusFragment fragment;
    final String orderId;

    OrderPollHandler(CheckPayStatusFragment checkPayStatusFragment, String orderId) {
        this.fragment = checkPayStatusFragment;
        this.orderId = orderId;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            this.fragment.queryOrderState(this.orderId);
            CheckPayStatusFragment.pollCount++;
            // Equality test: the count reaches 6 once, then finishPayFlow sets it back to 0.
            if (CheckPayStatusFragment.pollCount == 6) {
                this.fragment.finishCheck();
            }
        }
        super.handleMessage(message);
    }
}
