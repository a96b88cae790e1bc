package com.lorlenix.wygamesdk.utils;

import android.view.View;

final class UrlTools$2 implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Only closes the shared dialog. There is no logout and no account switch.
        JumpUtils.dialog.dismiss();
    }
}
