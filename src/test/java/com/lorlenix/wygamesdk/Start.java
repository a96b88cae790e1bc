package com.lorlenix.wygamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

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
 * the SDK pointed at it; then WyGame.init runs as a game calls it, and what happened is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer(TestBackend.APP_ID, TestBackend.APP_KEY, 0);
        try {
            // the setting that points the SDK at this machine instead of its fixed hosts
            RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
            Collections.fill(RetrofitUtils.BaseUrlLists, server.baseUrl());
            server.setInitValue("config.h5_game_url", server.baseUrl() + "game/index.html");

            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            System.out.println("launcher: " + launch.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            WebView web = activity.findViewById(activity.getResources().getIdentifier("web_game_view", "id", app.getPackageName()));
            System.out.println("game URL loaded at launch: \"" + shadowOf(web).getLastLoadedUrl() + "\"");

            GameSteps.Result<String> result = new GameSteps.Result<>();
            WyGame.init(TestBackend.APP_ID, TestBackend.APP_KEY, activity, result);
            TestBackend.await(result::done);
            System.out.println("init: " + (result.value != null ? "onSuccess(" + result.value + ")" : "onFail(" + result.error + ")"));
            System.out.println("init requests served: " + server.requests("init").size() + ", login URL: " + SdkConfig.loginUrl);
            System.out.println("H5 game URL from init: " + WyGame.getH5GameUrl());

            Activity next = Robolectric.buildActivity(launcher, launch).setup().get();
            WebView nextWeb = next.findViewById(web.getId());
            System.out.println("game URL loaded at the next launch: \"" + shadowOf(nextWeb).getLastLoadedUrl() + "\"");
        } finally {
            server.stop();
        }
    }
}
