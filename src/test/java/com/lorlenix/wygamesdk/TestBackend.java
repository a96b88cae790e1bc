package com.lorlenix.wygamesdk;

import android.os.Looper;

import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;
import com.lorlenix.wygamesdk.login.fast.FastLoginManager;
import com.lorlenix.wygamesdk.result.ICallBack;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.tencent.taxiangwwy.wxapi.WXEntryActivity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in once and points the SDK at it; call {@link #start()} in @Before.
 */
public final class TestBackend {
    public static final String APP_ID = "100001";
    public static final String APP_KEY = "test_app_key";

    private static BackendServer server;
    private static final Map<Field, Object> callbacks = new HashMap<>();

    private TestBackend() {
    }

    /**
     * Resets the server and the static state of the SDK's classes below to that of a new process,
     * and sends every request of the SDK to the server.
     */
    public static BackendServer start() {
        try {
            if (server == null) {
                server = new BackendServer(APP_ID, APP_KEY, 0);
            }
            for (Class<?> c : new Class<?>[]{SdkConfig.class, SdkController.class, WyGame.class, InitUtil.class,
                    LoginViewDialogFrame.class, FastLoginManager.class, PhoneNumberAuthHelper.class,
                    WXEntryActivity.class}) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.isSynthetic()) {
                        f.setAccessible(true);
                        f.set(null, initialValue(f));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        server.reset();
        SdkConfig.appId = APP_ID;
        SdkConfig.appSecret = APP_KEY;
        RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
        Collections.fill(RetrofitUtils.BaseUrlLists, server.baseUrl());
        return server;
    }

    /**
     * The value a static field holds when its class is new: the type's default, "" for the SDK's
     * strings, an empty list, the callbacks first seen, and true for the two flags declared so.
     */
    private static Object initialValue(Field f) throws IllegalAccessException {
        Class<?> type = f.getType();
        if (type == boolean.class) {
            return f.getName().equals("isForeground") || f.getName().equals("isShowFloatBall");
        } else if (type.isPrimitive()) {
            return Array.get(Array.newInstance(type, 1), 0);
        } else if (type == String.class) {
            return f.getDeclaringClass().getName().startsWith("com.lorlenix.") ? "" : null;
        } else if (type == List.class) {
            return new ArrayList<>();
        } else if (ICallBack.class.isAssignableFrom(type)) {
            if (!callbacks.containsKey(f)) {
                callbacks.put(f, f.get(null));
            }
            return callbacks.get(f);
        }
        return null;
    }

    public static BackendServer server() {
        return server;
    }

    /**
     * A loopback URL nothing listens on, for tests of unreachable servers.
     */
    public static String deadUrl() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Runs the main looper, 50 ms of its clock per turn, until the condition holds (10 s at most).
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
