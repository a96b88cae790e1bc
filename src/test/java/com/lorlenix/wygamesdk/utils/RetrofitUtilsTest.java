/*
 * Sends requests built by SdkRequestFactory through RetrofitUtils to a BackendServer started by
 * TestBackend, and parses each reply into a result bean. Replies arrive asynchronously: the Reply
 * observer catches each one, and the send helper blocks until a body or an error has been set.
 * Init supplies the register and login URLs that later calls read from SdkConfig, so the first
 * test stores them before it registers or logs in. The other tests cover refusal of a wrongly
 * signed body, the fallback from SdkConfig to stored preferences when a URL is missing, and the
 * TLS socket factory picked on API level 19.
 */
package com.lorlenix.wygamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.lorlenix.wygamesdk.TestBackend;
import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitBody;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.bean.result.ResultRegister.ResultRegisterBody;
import com.lorlenix.wygamesdk.config.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.Consumer;

import backend.BackendServer;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

/**
 * Requests built by SdkRequestFactory go signed through RetrofitUtils to the backend stand-in, and
 * the replies parse into the result beans.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitUtilsTest {
    private final SdkRequestFactory factory = SdkRequestFactory.getInstance();
    private final RetrofitUtils net = RetrofitUtils.getInstance();
    /**
     * A fresh server is started before each test. Its requests list holds only bodies whose X-Sign
     * header it accepted.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @Test
    public void initRegisterAndLoginReachTheServerAndParse() {
        // The first init body the server recorded must name TestBackend.APP_ID as app.id.
        ResultInitBody init = JsonUtils.fromJson(send(r -> net.init(factory.initJson(), r)), ResultInitBody.class);
        assertEquals("ok", init.getStatus());
        assertEquals(TestBackend.APP_ID, server.requests("init").get(0).getAsJsonObject("app").get("id").getAsString());
        // Copying these api_list URLs into SdkConfig is what lets register and login below reach
        // the server. The server builds each URL as its base URL plus "sdk/" plus the key.
        SdkConfig.registerUrl = init.getApi_list().getRegister();
        SdkConfig.loginUrl = init.getApi_list().getLogin();
        assertEquals(server.baseUrl() + "sdk/login", SdkConfig.loginUrl);

        String pwd = EncryptUtils.encrypt("secret1");
        ResultRegisterBody reg = JsonUtils.fromJson(send(r -> net.register(factory.registerJson("player_01", pwd), r)),
                ResultRegisterBody.class);
        assertEquals("ok", reg.getStatus());
        assertEquals("1", reg.getUser().getCreated());

        ResultLoginBody login = JsonUtils.fromJson(send(r -> net.login(
                factory.loginJson("", "", "player_01", pwd, "1", "", "", "", "", null), "1", r)), ResultLoginBody.class);
        assertEquals("ok", login.getStatus());
        // Login must return the registered account's id with a new token, because the server
        // issues a fresh random token on every login.
        assertEquals(reg.getUser().getId(), login.getUser().getId());
        assertEquals("player_01", login.getUser().getName());
        assertNotEquals(reg.getUser().getToken(), login.getUser().getToken());

        ResultLoginBody wrong = JsonUtils.fromJson(send(r -> net.login(factory.loginJson("", "", "player_01",
                EncryptUtils.encrypt("secret2"), "1", "", "", "", "", null), "1", r)), ResultLoginBody.class);
        assertEquals("error", wrong.getStatus());
        assertEquals("wrong account or password", wrong.getErrmsg());
    }

    @Test
    public void aBodySignedWithAnotherSecretIsRefused() {
        // With a secret that differs from the server's, the X-Sign header cannot match. The server
        // then answers "sign error" before recording the body, so no init request is stored.
        SdkConfig.appSecret = "not_the_app_key";
        ResultInitBody init = JsonUtils.fromJson(send(r -> net.init(factory.initJson(), r)), ResultInitBody.class);
        assertEquals("error", init.getStatus());
        assertEquals("sign error", init.getErrmsg());
        assertTrue(server.requests("init").isEmpty());
    }

    @Test
    public void urlsComeFromSdkConfigThenPreferencesAndTokenLoginFallsBackToLogin() {
        // The register URL is given only as the BaseUrlRegister preference, which register is
        // expected to use when SdkConfig supplies none.
        SpUtils.getInstance().putString("BaseUrlRegister", server.baseUrl() + "sdk/register");
        String pwd = EncryptUtils.encrypt("secret1");
        ResultRegisterBody reg = JsonUtils.fromJson(send(r -> net.register(factory.registerJson("player_02", pwd), r)),
                ResultRegisterBody.class);
        assertEquals("ok", reg.getStatus());

        // Token login (type 4) without a token-login URL goes to the login URL and logs in by the token.
        SdkConfig.loginUrl = server.baseUrl() + "sdk/login";
        ResultLoginBody login = JsonUtils.fromJson(send(r -> net.login(factory.loginJson(reg.getUser().getId(),
                reg.getUser().getToken(), "", "", "4", "", "", "", "", null), "4", r)), ResultLoginBody.class);
        assertEquals("ok", login.getStatus());
        assertEquals(reg.getUser().getId(), login.getUser().getId());

        // No URL anywhere: nothing is sent, a toast tells it.
        SpUtils.getInstance().putString("BaseUrlRegister", "");
        // This Reply is never read, because no request is expected to leave. The check is the
        // toast plus the register count staying at one.
        net.register(factory.registerJson("player_03", pwd), new Reply());
        // The toast is posted to the main looper, so the looper must be idled before the latest
        // toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals(ResourceUtils.getString(ResourceUtils.getResId("wy_register_fail_parameter_error", "string")),
                ShadowToast.getTextOfLatestToast());
        // Only the earlier register in this test reached the server.
        assertEquals(1, server.requests("register").size());
    }

    @Test
    public void apiLevel19ClientTurnsOnTls12() {
        // The real SDK_INT is saved and restored in finally, because Build.VERSION is static and
        // would otherwise stay at 19 for later tests.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            // A new RetrofitUtils is built through its constructor rather than getInstance, so its
            // client is made while SDK_INT reads 19. The shared instance may already hold a client
            // made for another API level.
            Retrofit retrofit = ReflectionHelpers.getField(ReflectionHelpers.callConstructor(RetrofitUtils.class), "mRetrofit");
            assertTrue(((OkHttpClient) retrofit.callFactory()).sslSocketFactory() instanceof TlsSocketFactory);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * Runs the call with a new Reply, then waits through TestBackend.await until onNext or onError
     * has set a field. An error is rethrown as an AssertionError, so the test fails with the
     * cause; otherwise the reply text is returned.
     */
    private static String send(Consumer<Reply> call) {
        Reply reply = new Reply();
        call.accept(reply);
        TestBackend.await(() -> reply.body != null || reply.error != null);
        if (reply.error != null) {
            throw new AssertionError(reply.error);
        }
        return reply.body;
    }

    private static class Reply implements Observer<ResponseBody> {
        /**
         * These fields are volatile because the observer callbacks may write them on another
         * thread while send polls them.
         */
        volatile String body;
        volatile Throwable error;

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(ResponseBody value) {
            try {
                // A read failure is stored as the error, so send stops waiting and fails instead
                // of waiting for a body that never arrives.
                body = ResponseBodyUtils.readString(value);
            } catch (IOException e) {
                error = e;
            }
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }

        @Override
        public void onComplete() {
        }
    }
}
