package com.lorlenix.wygamesdk.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.GameSteps;
import com.lorlenix.wygamesdk.TestBackend;
import com.lorlenix.wygamesdk.ball.FloatBallSidebarFrameLayout;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.subscribe.MqttLibs.connect.MqttManager;
import com.lorlenix.wygamesdk.subscribe.MqttPopup.PopupFrameLy;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Push messages from a real broker after a login with MQTT on, each type as the game sees it.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttPushTest {
    Activity activity;
    BackendServer server;
    /**
     * Shadow of the application, where started activities and services are recorded.
     */
    ShadowApplication app;
    String uid;
    String client;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = shadowOf(activity.getApplication());
        server = TestBackend.start();
        TestBroker.start();
        GameSteps.init(activity);
        // Must be set before login, which is what connects the client.
        SdkConfig.mqttEnabled = true;
        uid = GameSteps.login().getUid();
        client = "wy_" + uid;
        TestBackend.await(() -> TestBroker.count("subscribe:" + client + ":wy/user/" + uid) == 1);
        // Drains the activities started during login, so startedUrl only sees those the test
        // itself causes.
        while (app.getNextStartedActivity() != null) {
        }
    }

    @After
    public void tearDown() {
        WyMqttService.getInstance().disconnect();
        TestBackend.await(() -> !MqttManager.getInstance().isConnected());
    }

    void push(String json) throws Exception {
        // Lets the tests write JSON with single quotes. Every ' becomes ", so messages cannot
        // carry a literal single quote.
        TestBroker.publish("wy/user/" + uid, json.replace('\'', '"'));
    }

    String startedUrl() {
        // Peek waits without consuming; get then consumes the one that was read.
        TestBackend.await(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity().getDataString();
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first, returning the first visible match in child order, with v itself counted. An
        // invisible match is skipped but its children are still searched; null comes back if
        // nothing is found.
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    View content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void loginConnectsAndSubscribesTheReplyTopics() {
        TestBackend.await(() -> TestBroker.count("connect:" + client) == 1);
        // Besides the user topic, the client also subscribes to the app topic named by the app id.
        assertEquals(1, TestBroker.count("subscribe:" + client + ":wy/app/" + TestBackend.APP_ID));
        assertTrue(MqttManager.getInstance().isConnected());
    }

    @Test
    public void redDotShowsTheBallTip() throws Exception {
        push("{'type':'red_dot','action':'show'}");
        // The show action makes the ball's red-dot view visible.
        TestBackend.await(() -> activity.findViewById(ResourceUtils.getResId("wy_read_right_view", "id")).getVisibility() == View.VISIBLE);
    }

    @Test
    public void alertJumpButtonsOpenTheirOwnUrls() throws Exception {
        push("{'type':'alert','title':'News','message':'Read it','buttons':["
                + "{'label':'First','click':{'action':'jump','url':'http://127.0.0.1/a'}},"
                + "{'label':'Second','click':{'action':'jump','url':'http://127.0.0.1/b'}}]}");
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Each button carries its own jump URL; the first opens /a, not /b.
        TextView first = ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getResId("wy_dialog_btn1", "id"));
        assertEquals("First", first.getText().toString());
        first.performClick();
        assertEquals("http://127.0.0.1/a", startedUrl());
    }

    @Test
    public void popupShowsItsPageAtItsSizeAndRunsItsCommands() throws Exception {
        String url = server.baseUrl() + "notice";
        // is_alpha, close_button and shade_close are sent as "1". Width and height are in dp,
        // which is why the check below compares against dpToPx(200).
        push("{'type':'popup','url':'" + url + "','is_alpha':'1','close_button':'1','shade_close':'1','style':{'width':'200','height':'150'}}");
        TestBackend.await(() -> find(content(), PopupFrameLy.class) != null);
        PopupFrameLy popup = find(content(), PopupFrameLy.class);
        WebView web = find(popup, WebView.class);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(com.lorlenix.wygamesdk.utils.DensityUtil.dpToPx(200), popup.findViewById(ResourceUtils.getResId("wy_mqtt_web_ly", "id")).getLayoutParams().width);

        String apk = server.baseUrl() + "game.apk";
        // The client takes over URLs with the open_other_url prefix: the rest of the URL is the
        // download address, handed to a started service under key_download_url.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, GameSteps.string("open_other_url") + apk));
        Intent service = app.getNextStartedService();
        assertEquals(apk, service.getStringExtra(GameSteps.string("key_download_url")));
        // Reads the WebView's key listener from View internals by reflection. Returning false for
        // Delete means the key is not swallowed and still reaches the page.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        assertFalse(keys.onKey(web, KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));

        popup.findViewById(ResourceUtils.getResId("wy_mqtt_web_close", "id")).performClick();
        TestBackend.await(() -> find(content(), PopupFrameLy.class) == null);
        // Closing removes the popup from its parent, not just hides it.
        assertNull(popup.getParent());
    }

    @Test
    public void marqueeScrollsStyledTextThatOpensItsUrlAndGoesAfterItsPasses() throws Exception {
        List<View> added = new ArrayList<>();
        List<View> removed = new ArrayList<>();
        // Records what enters and leaves the content view.
        List<Integer> passes = new ArrayList<>();
        ((ViewGroup) content()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added.add(child);
                // A strip's pass count is its text animation's repeat count plus one, read as the
                // strip is added.
                passes.add(((FrameLayout) child).getChildAt(0).getAnimation().getRepeatCount() + 1);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                removed.add(child);
            }
        });
        // A count of 2 should give two passes. Alpha 0.5 of 255 is 127.5, truncated to the 127
        // checked below.
        push("{'type':'marquee','message':'Server maintenance at 10','count':'2','speed':'100','position':'bottom',"
                + "'style':{'text':{'color':'#FF0000','font':{'size':'20'}},'background':{'color':'#000000','alpha':'0.5'}},"
                + "'click':{'action':'jump','url':'http://127.0.0.1/news'}}");
        // Waiting for the removal also covers all passes, since the strip goes only after them.
        TestBackend.await(() -> !removed.isEmpty());
        FrameLayout strip = (FrameLayout) added.get(0);
        assertEquals(strip, removed.get(0));
        TextView text = (TextView) strip.getChildAt(0);
        assertEquals("Server maintenance at 10", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertEquals(Color.argb(127, 0, 0, 0), ((ColorDrawable) strip.getBackground()).getColor());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) strip.getLayoutParams()).gravity);
        // Exactly one strip was added, with repeat count 1, which is 2 passes.
        assertEquals(Arrays.asList(2), passes);
        strip.performClick();
        assertEquals("http://127.0.0.1/news", startedUrl());
    }

    @Test
    public void ucenterOpensAndClosesTheCenter() throws Exception {
        String url = server.baseUrl() + "center";
        push("{'type':'ucenter','action':'open','url':'" + url + "'}");
        // The sidebar singleton's isAdded state shows whether the center is open.
        TestBackend.await(() -> FloatBallSidebarFrameLayout.getInstance().isAdded());
        push("{'type':'ucenter','action':'close'}");
        TestBackend.await(() -> !FloatBallSidebarFrameLayout.getInstance().isAdded());
    }

    @Test
    public void systemMessagePostsANotification() throws Exception {
        push("{'type':'system','title':'Gift','message':'A gift waits','icon_url':'" + server.baseUrl() + "logo.png'}");
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        TestBackend.await(() -> shadowOf(nm).getAllNotifications().size() == 1);
        assertEquals("Gift", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void offlineWithRetrySubscribesAgainAfterTheDelay() throws Exception {
        push("{'type':'offline','retry':'1'}");
        // First the client disconnects. After the retry delay it connects again under the same id,
        // giving a second connect event, and asks the backend for subscribe info a second time.
        TestBackend.await(() -> !MqttManager.getInstance().isConnected());
        TestBackend.await(() -> TestBroker.count("connect:" + client) == 2 && MqttManager.getInstance().isConnected());
        assertEquals(2, server.requests("subscribe").size());
    }

    @Test
    public void lostConnectionReconnects() {
        TestBroker.drop(client);
        // A dropped connection is followed by a new subscription to the user topic and a second
        // subscribe request to the backend.
        TestBackend.await(() -> TestBroker.count("subscribe:" + client + ":wy/user/" + uid) == 2);
        assertEquals(2, server.requests("subscribe").size());
    }
}
