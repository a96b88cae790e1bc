package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/** Stand-in for Aliyun one-click login's hook into a custom auth-page layout. */
public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    /** Called by the helper once the layout is inflated. */
    public void attach(View view) {
        rootView = view;
        onViewCreated(view);
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }
}
