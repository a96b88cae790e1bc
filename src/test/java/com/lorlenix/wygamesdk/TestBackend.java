/*
 * Sets up one shared BackendServer and returns the SDK's static state to how a fresh process
 * starts, so each test begins from the same point. On the first start() it creates the server and
 * records, for every non-final static field of the STATEFUL classes, the value that class's own
 * static initializer produces. It does this by loading a second copy of each class in a
 * child-first loader. Every start() then writes those values back, resets the server, and points
 * the app credentials and all Retrofit base URLs at the server. await() and deadUrl() are helpers
 * that tests use after start().
 */
package com.lorlenix.wygamesdk;

import android.os.Looper;

import com.lorlenix.wygamesdk.ball.FloatBallSidebarFrameLayout;
import com.lorlenix.wygamesdk.ball.FloatingBallManager;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.ball.TestEnv.TestEnvManager;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;
import com.lorlenix.wygamesdk.login.fast.FastLoginManager;
import com.lorlenix.wygamesdk.result.ICallBack;
import com.lorlenix.wygamesdk.subscribe.Marquee.MarqueeFrameView;
import com.lorlenix.wygamesdk.subscribe.MqttPopup.PopupFrameView;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.tencent.taxiangwwy.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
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
    /**
     * Used both to build the server and to fill SdkConfig.appId, so the server and the SDK always
     * agree on the id.
     */
    public static final String APP_ID = "100001";
    /**
     * Written to SdkConfig.appSecret and given to the server, so signed requests match on both
     * sides.
     */
    public static final String APP_KEY = "test_app_key";

    /** Classes whose static state start() puts back as a new process has it. */
    private static final Class<?>[] STATEFUL = {SdkConfig.class, SdkController.class, WyGame.class,
            InitUtil.class, LoginViewDialogFrame.class, FastLoginManager.class, PhoneNumberAuthHelper.class,
            WXEntryActivity.class, FloatingBallManager.class, FloatingMagnetView.class,
            FloatBallSidebarFrameLayout.class, TestEnvManager.class, MarqueeFrameView.class, PopupFrameView.class};

    /**
     * Created only on the first start() call and kept for later tests; server() returns null until
     * then.
     */
    private static BackendServer server;
    /**
     * Maps each field to its fresh-process value; LinkedHashMap keeps STATEFUL order, so every
     * reset writes the fields in the same order.
     */
    private static final Map<Field, Object> initial = new LinkedHashMap<>();

    private TestBackend() {
    }

    /**
     * Resets the server and the static state of the classes above to that of a new process, and
     * sends every request of the SDK to the server.
     */
    public static BackendServer start() {
        // Both the server creation and the value capture happen together, once, guarded by server
        // being null; later calls only replay the map.
        try {
            if (server == null) {
                server = new BackendServer(APP_ID, APP_KEY, 0);
                for (Class<?> c : STATEFUL) {
                    readInitialValues(c);
                }
            }
            for (Map.Entry<Field, Object> e : initial.entrySet()) {
                // Each test gets its own copy of list and array values, so a test that adds to a
                // static list cannot change the recorded value for the next test.
                e.getKey().set(null, copy(e.getValue()));
            }
        } catch (IOException e) {
            // Checked failures are rethrown unchecked, so tests can call start() from @Before
            // without declaring them.
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Runs after the static reset and before the overrides below, so the SDK fields written
        // next are not overwritten by the replay.
        server.reset();
        SdkConfig.appId = APP_ID;
        SdkConfig.appSecret = APP_KEY;
        // Both routes are covered: the URL manager's global domain, and each entry of
        // BaseUrlLists; Collections.fill keeps the list's size, so an empty list stays empty.
        RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
        Collections.fill(RetrofitUtils.BaseUrlLists, server.baseUrl());
        return server;
    }

    /**
     * Runs the static initializer of a fresh copy of the class and keeps the values it gives. Where
     * the copy cannot run (its initializer reaches package-private classes), or a value is of the
     * copy's own type: the type's default, "" for strings, the callbacks as they are now.
     */
    private static void readInitialValues(Class<?> c) throws ReflectiveOperationException {
        Class<?> copy;
        try {
            // Class.forName with initialize true runs the copy's static initializer in the new
            // loader, so that copy's statics hold fresh-process values while the real class keeps
            // its current ones.
            copy = Class.forName(c.getName(), true, new ClassLoader(c.getClassLoader()) {
                @Override
                protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    // Only the class being copied is defined again; every other name goes to the
                    // parent, so the copy sees the same SdkConfig, ICallBack and so on as the
                    // tests.
                    if (!name.equals(c.getName())) {
                        return super.loadClass(name, resolve);
                    }
                    // The lock plus findLoadedClass stop the same name from being defined twice in
                    // this loader, which defineClass would reject.
                    synchronized (getClassLoadingLock(name)) {
                        Class<?> loaded = findLoadedClass(name);
                        if (loaded == null) {
                            byte[] b = read(getParent().getResourceAsStream(name.replace('.', '/') + ".class"));
                            loaded = defineClass(name, b, 0, b.length);
                        }
                        return loaded;
                    }
                }
            });
        } catch (Throwable e) {
            copy = null;
        }
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            // Static final fields are skipped because Field.set cannot write them; instance fields
            // and synthetic fields are skipped as well.
            if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.isSynthetic()) {
                continue;
            }
            f.setAccessible(true);
            Class<?> type = f.getType();
            Object value = null;
            if (copy != null) {
                // The copy comes from the same bytes, so a field with the same name always exists
                // in it.
                Field g = copy.getDeclaredField(f.getName());
                g.setAccessible(true);
                value = g.get(null);
            }
            // A value created by the copy, such as an instance of the copied type, belongs to the
            // other loader; isInstance is false for it, so it cannot be stored and falls back to a
            // default instead.
            if (copy == null || value != null && !type.isPrimitive() && !type.isInstance(value)) {
                // For a primitive type, element 0 of a new one-element array gives that type's
                // boxed zero, for example 0 for int or false for boolean. Strings fall back to "",
                // ICallBack fields keep the value they hold right now, and all other types become
                // null.
                value = type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0)
                        : type == String.class ? "" : ICallBack.class.isAssignableFrom(type) ? f.get(null) : null;
            }
            initial.put(f, value);
        }
    }

    /**
     * Lists become new ArrayLists and arrays become new arrays of the same component type; both
     * copies are shallow. Any other value, including maps, is handed back shared.
     */
    private static Object copy(Object value) {
        if (value instanceof List) {
            return new ArrayList<>((List<?>) value);
        } else if (value != null && value.getClass().isArray()) {
            Object array = Array.newInstance(value.getClass().getComponentType(), Array.getLength(value));
            System.arraycopy(value, 0, array, 0, Array.getLength(value));
            return array;
        }
        return value;
    }

    /**
     * Reads the stream to its end in 8 KB chunks and always closes it. The loop stops when read
     * returns 0 or -1.
     */
    private static byte[] read(InputStream in) {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = input.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static BackendServer server() {
        return server;
    }

    /**
     * A loopback URL nothing listens on, for tests of unreachable servers.
     */
    public static String deadUrl() {
        // Port 0 makes the OS pick a free port; the socket closes when the method returns, so the
        // returned URL names a port that was free a moment ago.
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
        // The 10 s limit is wall-clock time, not looper time, so it also covers time spent on
        // threads outside the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            // Moves the paused main looper's clock forward, so posted and delayed main-thread
            // work, such as response callbacks, gets to run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short real sleep gives background threads, such as HTTP calls to the server,
                // time to make progress before the next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
