/*
 * Retries fast login after each failure, one second apart and at most three times. The retry count
 * is the static counter in SdkController, so every instance shares it.
 */
package com.lorlenix.wygamesdk.common;

import android.os.Handler;

import com.lorlenix.wygamesdk.result.IResult;

final class FastLoginRetryCallback implements IResult {

    public void onFastLoginSuccess(String result) {
    }

    @Override
    public void onFail(String errorJson) {

        SdkController.fastLoginRetryCount++;
        // Trace: failures raise the count to 1, 2 and 3, and each posts a retry. The fourth
        // failure makes it 4, which resets the count to 0 and stops.
        if (SdkController.fastLoginRetryCount > 3) {
            SdkController.fastLoginRetryCount = 0;
        } else {
            // The no-argument Handler binds to the Looper of the thread calling onFail.
            new Handler().postDelayed(new FastLoginRetryTask(this), 1000L);
        }
    }

    @Override
    public void onSuccess(Object o) {
        onFastLoginSuccess((String) o);
    }
}
