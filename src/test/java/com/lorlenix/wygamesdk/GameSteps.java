/*
 * Helpers that drive WyGame from tests the way a game would, blocking with TestBackend.await until
 * the SDK's IResult callback fires. Result keeps whichever of onSuccess or onFail arrives, and
 * login then passes the session to SdkController.loginCallback itself.
 */
package com.lorlenix.wygamesdk;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

/**
 * Steps a game takes through WyGame, against the backend stand-in (TestBackend).
 */
public final class GameSteps {

    private GameSteps() {
    }

    /** Keeps what the SDK hands back to the game. */
    public static class Result<T> implements IResult<T> {
        /**
         * done() treats a null success value as no answer yet, so onSuccess(null) on its own would
         * keep await waiting.
         */
        public T value;
        public String error;

        @Override
        public void onSuccess(T result) {
            value = result;
        }

        @Override
        public void onFail(String msg) {
            error = msg;
        }

        public boolean done() {
            return value != null || error != null;
        }
    }

    /** WyGame.init as a game calls it, until the SDK answers. */
    public static Result<String> init(Activity activity) {
        Result<String> result = new Result<>();
        WyGame.init(TestBackend.APP_ID, TestBackend.APP_KEY, activity, result);
        TestBackend.await(result::done);
        return result;
    }

    /** A server session from the fusion login, handed to the SDK's login callback as every login flow does. */
    public static LoginInfo login() {
        Result<LoginInfo> result = new Result<>();
        WyGame.fusionSdkLogin("sdk_key", "campaign", "player01", "app", result);
        TestBackend.await(result::done);
        // If login failed, the SDK's error text becomes the assertion message, so the test report
        // shows why.
        assertNotNull(result.error, result.value);
        SdkController.loginCallback.onSuccess(result.value);
        return result.value;
    }

    /**
     * Resolves a string resource by its name through ResourceUtils, the same lookup the SDK uses.
     */
    public static String string(String name) {
        return ResourceUtils.getString(ResourceUtils.getResId(name, "string"));
    }
}
