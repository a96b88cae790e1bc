/*
 * Links a LocalPayView to its presenter: the constructor keeps the view and a PayStatusListener
 * and registers itself through setPresenter, wiring the pair once construction ends.
 */
package com.lorlenix.wygamesdk.pay.local;

public class LocalPayPresenterImpl implements LocalPayPresenter {
    private LocalPayView view;
    private PayStatusListener statusListener;

    public LocalPayPresenterImpl(PayStatusListener payStatusListener, LocalPayView localPayView) {
        this.statusListener = payStatusListener;
        this.view = localPayView;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
    }
}
