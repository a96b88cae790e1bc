package com.lorlenix.wygamesdk.common;

import android.content.DialogInterface;

class WyGameHandler$1$2 implements DialogInterface.OnClickListener {
    final WyGameHandler$1 parent;

    WyGameHandler$1$2(WyGameHandler$1 arg1) {
        this.parent = arg1;
    }

    /**
     * Performs no action on click; the parent reference is not read.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
