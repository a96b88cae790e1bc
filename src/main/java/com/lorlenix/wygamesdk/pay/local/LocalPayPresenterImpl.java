package com.lorlenix.wygamesdk.pay.local;

public class LocalPayPresenterImpl implements LocalPayPresenter {
    private LocalPayView manager;
    private PayStatusListener view;

    public LocalPayPresenterImpl(PayStatusListener payStatusListener, LocalPayView localPayView) {
        this.view = payStatusListener;
        this.manager = localPayView;
        this.manager.setPresenter(this);
    }

    @Override
    public void start() {
    }
}
