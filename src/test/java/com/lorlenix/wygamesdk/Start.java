/*
 * Runs one end-to-end pass in a single test. It starts a local BackendServer, points every SDK
 * base URL and the default game page at it, launches the manifest's launcher activity, then calls
 * the bridge's init by reflection and waits for the page URL to change. The server is stopped in
 * finally, whatever fails in between.
 */
package com.lorlenix.wygamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import java.lang.reflect.Method;
import java.util.Collections;

import backend.BackendServer;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start: `mvn -B test -Dtest=Start`. Android (Robolectric) creates the manifest's
 * application and launches its launcher activity, with the backend stand-in running on loopback and
 * the SDK and the H5 shell pointed at it; then the game page's script calls init on the shell's
 * "WyGameSdk" bridge, and what happened is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Every setting below is derived from this server's baseUrl().
        BackendServer server = new BackendServer(TestBackend.APP_ID, TestBackend.APP_KEY, 0);
        try {
            // the settings that point the SDK at this machine instead of its fixed hosts, and the
            // H5 shell at its game page, which the stand-in serves
            RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
            // Fills every entry of the list in place and keeps its length, so whichever base URL
            // the SDK picks points at the server.
            Collections.fill(RetrofitUtils.BaseUrlLists, server.baseUrl());
            SdkConfig.defaultGameUrl = server.baseUrl() + "game/index.html";
            // The init answer names the same game page, so the URL printed after init can be
            // compared with the one loaded at launch.
            server.setInitValue("config.h5_game_url", server.baseUrl() + "game/index.html");

            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            // If the manifest declares no launcher activity this is null, and the next line fails.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            System.out.println("launcher: " + launch.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            // setup() runs create, start, postCreate, resume and visible, so the activity has
            // loaded its first page by the time this returns.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            WebView web = activity.findViewById(activity.getResources().getIdentifier("web_game_view", "id", app.getPackageName()));
            String page = shadowOf(web).getLastLoadedUrl();
            System.out.println("game URL loaded at launch: \"" + page + "\"");

            // the page's script: WyGameSdk.init(appId, appKey) on the bridge the activity registered
            Object bridge = shadowOf(web).getJavascriptInterface("WyGameSdk");
            // The bridge's type is known only at runtime, so its init is found by reflection;
            // setAccessible allows the call even when the bridge class itself isn't public.
            Method init = bridge.getClass().getMethod("init", String.class, String.class);
            init.setAccessible(true);
            init.invoke(bridge, TestBackend.APP_ID, TestBackend.APP_KEY);
            // Blocks until the WebView has loaded a URL different from the launch page, which is
            // how init's answer reaches the page.
            TestBackend.await(() -> !page.equals(shadowOf(web).getLastLoadedUrl()));
            System.out.println("init answered to the page: " + shadowOf(web).getLastLoadedUrl());
            // Counts the init requests the server recorded, next to the login URL in SdkConfig as
            // it stands after init.
            System.out.println("init requests served: " + server.requests("init").size() + ", login URL: " + SdkConfig.loginUrl);
            System.out.println("H5 game URL from init: " + WyGame.getH5GameUrl());
        } finally {
            server.stop();
        }
    }
}
