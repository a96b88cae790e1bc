/*
 * Reopens the pay dialog on the stored activity with no payment info, so showPayDialog works from
 * the stored payParam alone.
 */
package com.lorlenix.wygamesdk.common;

import android.app.Activity;

final class DelayedPayDialogTask implements Runnable {

    final Activity activity;

    DelayedPayDialogTask(Activity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {

        SdkController.showPayDialog(activity, null);
    }
}
