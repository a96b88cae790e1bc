/*
 * Generic over P, so each screen binds to its own presenter type without casts.
 */
package com.lorlenix.wygamesdk.base;

/**
 * A view of the login/pay screens, bound to its presenter.
 */
public interface BaseView<P> {
    void setPresenter(P presenter);
}
