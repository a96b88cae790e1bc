/*
 * Posted by CheckOrderObserver after an unpaid reply, it repeats the status query for the same
 * order through the same OtherUtils, whose checkTotal caps the retries.
 */
package com.lorlenix.wygamesdk.fusion;

// 订单未支付时重新查询订单状态
class RetryCheckRunnable implements Runnable {

    final CheckOrderObserver observer;

    RetryCheckRunnable(CheckOrderObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        observer.outer.checkOrderStateForChannel(observer.orderId);
    }
}
