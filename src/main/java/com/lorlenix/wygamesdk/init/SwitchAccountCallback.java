/*
 * When the SDK reports a logout during an account switch, it tells the game page by having
 * WebGameActivity call the page's wySwitchAccountListener() function.
 */
package com.lorlenix.wygamesdk.init;

import com.lorlenix.wygamesdk.result.SwitchAccountListener;

class SwitchAccountCallback implements SwitchAccountListener {
    final WebGameActivity activity;

    SwitchAccountCallback(WebGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogout() {
        WebGameActivity.notifySwitchAccount();
    }
}
