package com.lorlenix.wygamesdk.ball;

import android.content.Context;

class FloatBallContext {

    private Context context;
    final FloatBallSidebarFrameLayout sidebar;

    public FloatBallContext(FloatBallSidebarFrameLayout floatBallSidebar, Context context) {
        sidebar = floatBallSidebar;
        this.context = context;
    }
}
