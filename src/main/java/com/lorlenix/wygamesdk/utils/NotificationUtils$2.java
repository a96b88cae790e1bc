package com.lorlenix.wygamesdk.utils;

import android.view.View;

final class NotificationUtils$2 implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Closes the shared dialog without showing another one.
        NotificationDialogHolder.dialog.dismiss();
    }
}
