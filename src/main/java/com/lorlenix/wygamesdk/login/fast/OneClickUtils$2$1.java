package com.lorlenix.wygamesdk.login.fast;

import android.view.View;

class OneClickUtils$2$1 implements View.OnClickListener {
    final /* synthetic */ FastLoginViewDelegate this$1;

    OneClickUtils$2$1(FastLoginViewDelegate this$1) {
        this.this$1 = this$1;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.this$1.this$0.authHelper.quitLoginPage();
    }
}
