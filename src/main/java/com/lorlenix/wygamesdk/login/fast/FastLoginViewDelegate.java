/*
 * Hooks the custom header layout added in FastLoginManager.configureAuthHelper so that its back_iv
 * button closes the auth page through the manager's shared helper.
 */
package com.lorlenix.wygamesdk.login.fast;

import android.view.View;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

class FastLoginViewDelegate extends AbstractPnsViewDelegate {
    final FastLoginManager manager;

    FastLoginViewDelegate(FastLoginManager fastLoginManager) {
        this.manager = fastLoginManager;
    }

    @Override
    public void onViewCreated(View view) {
        // Runs once the header view exists, so back_iv can be found inside it.
        findViewById(ResourceUtils.getId("back_iv", "id")).setOnClickListener(new BackClickListener(this));
    }

    static class BackClickListener implements View.OnClickListener {
        final FastLoginViewDelegate delegate;

        BackClickListener(FastLoginViewDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onClick(View v) {
            delegate.manager.authHelper.quitLoginPage();
        }
    }
}
