package com.lorlenix.wygamesdk.init;

import android.content.Context;

class JsInterface {
    final WebGameActivity activity;
    private Context context;

    public JsInterface(WebGameActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
}
