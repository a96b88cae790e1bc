/*
 * Finishes the given WebGameActivity once the SDK's exit flow calls onExit.
 */
package com.lorlenix.wygamesdk.init;

import com.lorlenix.wygamesdk.result.OnExitListener;

class ExitListener implements OnExitListener {
    final WebGameActivity activity;

    ExitListener(WebGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExit() {
        activity.finish();
    }
}
