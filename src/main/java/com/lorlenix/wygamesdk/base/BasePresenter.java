/*
 * Presenter contract with a single entry point, start, which callers invoke themselves.
 */
package com.lorlenix.wygamesdk.base;

/**
 * A presenter of the login/pay screens; start runs its first work once the view is bound.
 */
public interface BasePresenter {
    void start();
}
