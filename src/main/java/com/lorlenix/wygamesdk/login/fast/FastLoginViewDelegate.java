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
        findViewById(ResourceUtils.getId("back_iv", "")).setOnClickListener(new OneClickUtils$2$1(this));
    }
}
