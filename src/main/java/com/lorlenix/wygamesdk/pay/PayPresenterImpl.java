/*
 * Links a PayView to an OrderCreator: construction registers itself with the view, and start sends
 * the view's payment info with an OrderCallback.
 */
package com.lorlenix.wygamesdk.pay;

public class PayPresenterImpl implements PayPresenter {
    PayView view;
    private OrderCreator orderCreator;

    public PayPresenterImpl(PayView view, OrderCreator orderCreator) {
        this.view = view;
        this.orderCreator = orderCreator;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        orderCreator.createOrder(view.getPaymentInfo(), new OrderCallback(this));
    }
}
