/*
 * One no-argument callback; the listener is not told which account follows.
 */
package com.lorlenix.wygamesdk.result;

/**
 * Told when the current account is logged out to switch to another one.
 */
public interface SwitchAccountListener {
    void onLogout();
}
