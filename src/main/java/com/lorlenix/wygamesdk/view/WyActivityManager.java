/*
 * Shared instance whose appExit finishes the given activity and every activity below it in the
 * same task that shares its affinity. A null activity does nothing.
 */
package com.lorlenix.wygamesdk.view;

import android.app.Activity;

/**
 * Ends the game's activities on exit: the given one and every one below it in its task.
 */
public class WyActivityManager {

    private static final WyActivityManager instance = new WyActivityManager();

    public static WyActivityManager getInstance() {
        return instance;
    }

    public void appExit(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
    }
}
