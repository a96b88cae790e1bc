/*
 * Single no-argument callback, so no exit details reach the listener.
 */
package com.lorlenix.wygamesdk.result;

/**
 * Told when the player confirms leaving the game.
 */
public interface OnExitListener {
    void onExit();
}
