package com.lorlenix.wygamesdk.pay.local;

public class LocalPayPresenter2 implements LocalPayPresenter {
    private LocalPayView manager;
    private PayStatusListener view;

    public LocalPayPresenter2(PayStatusListener payStatusListener, LocalPayView localPayView) {
        this.view = payStatusListener;
        this.manager = localPayView;
        this.manager.setPresenter(this);
    }

    @Override
    public void start() {
    }
}
