/*
 * Runnable that reapplies the immersive full-screen flags to the activity's window;
 * WebGameActivity posts it with a delay when back is pressed.
 */
package com.lorlenix.wygamesdk.init;

class HideSystemUiTask implements Runnable {
    final WebGameActivity activity;

    HideSystemUiTask(WebGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WebGameActivity.setImmersiveMode(activity.window);
    }
}
