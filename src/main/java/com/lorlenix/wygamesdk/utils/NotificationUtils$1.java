package com.lorlenix.wygamesdk.utils;

import android.view.View;

final class NotificationUtils$1 implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Dismisses the current dialog, then shows a fresh one from the application context.
        NotificationDialogHolder.dialog.dismiss();
        NotificationDialogHolder.show(ResourceUtils.getContext());
    }
}
