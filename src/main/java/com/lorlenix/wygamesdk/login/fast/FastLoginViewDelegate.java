package com.lorlenix.wygamesdk.login.fast;

import android.view.View;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

class FastLoginViewDelegate extends AbstractPnsViewDelegate {
    final /* synthetic */ FastLoginManager this$0;

    FastLoginViewDelegate(FastLoginManager fastLoginManager) {
        this.this$0 = fastLoginManager;
    }

    @Override // com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate
    public void onViewCreated(View view) {
        findViewById(ResourceUtils.getId("back_iv", "id")).setOnClickListener(new BackClickListener(this));
    }

    static class BackClickListener implements View.OnClickListener {
        final /* synthetic */ FastLoginViewDelegate this$1;

        BackClickListener(FastLoginViewDelegate this$1) {
            this.this$1 = this$1;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            this.this$1.this$0.authHelper.quitLoginPage();
        }
    }
}
