/*
 * Checks the SDK's small helpers under Robolectric: resource lookup and OAID after app start,
 * phone, account and id-card checks, and parameters read from command URIs. It also covers
 * agreement text fetched over HTTP or from raw resources, device name and IMEI reading, and a
 * scroll view's edge drag. JumpUtils' URL handling and notifications and toasts raised off the
 * main thread are tested too. Work posted from worker threads only becomes visible after the main
 * looper is idled, so those tests idle it before asserting. tearDown clears the static
 * SdkController.currentActivity so the dialog test's activity does not reach later tests.
 */
package com.lorlenix.wygamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.lorlenix.wygamesdk.app.WyApplication;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.view.MyNestedScrollView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The utility rules the SDK rests on: app start, input checks, command-URL parameters, agreement
 * text, the jump URL's confirm dialog, push notifications and toasts from any thread.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @After
    public void tearDown() {
        SdkController.currentActivity = null;
    }

    @Test
    public void appStartReadiesResourcesAndAsksOaid() {
        // ResourceUtils must already hold the application context once the app has started, with
        // no setup call in this test.
        assertSame(RuntimeEnvironment.getApplication(), ResourceUtils.getContext());
        int id = ResourceUtils.getResId("switch_account_url", "string");
        assertNotEquals(0, id);
        // All four lookup methods must agree on the same id. An unknown name gives 0, as Android's
        // identifier lookup does when nothing is found.
        assertEquals(id, ResourceUtils.getResourceId("switch_account_url", "string"));
        assertEquals(id, ResourceUtils.getId("switch_account_url", "string"));
        assertEquals(id, ResourceUtils.getIdentifier("switch_account_url", "string"));
        assertEquals(0, ResourceUtils.getResId("no_such_name", "string"));
        assertFalse(WyApplication.getOaid().isEmpty());
        assertTrue(WyApplication.isSupportOaid());
    }

    @Test
    public void phoneAndAccountChecks() {
        assertTrue(ResourceUtils.isPhoneNumber("13812345678"));
        assertTrue(ResourceUtils.isValidPhone("19900000000"));
        // The rejected cases are null, empty, a first digit other than 1, ten digits, twelve
        // digits and a letter among digits.
        for (String bad : new String[]{null, "", "23812345678", "1381234567", "138123456789", "1381234567a"}) {
            assertFalse(bad, ResourceUtils.isPhoneNumber(bad));
        }
        assertTrue(ResourceUtils.isValidAccount("player_01"));
        assertTrue(ResourceUtils.isValidAccount("13812345678"));
        // The rejected cases are null, empty, 5 characters, 21 characters, a space and six
        // non-Latin characters. The accepted cases show that both an underscore name and an
        // eleven-digit number pass.
        for (String bad : new String[]{null, "", "abc12", "a23456789012345678901", "bad name", "名字名字名字"}) {
            assertFalse(bad, ResourceUtils.isValidAccount(bad));
        }
    }

    @Test
    public void idCardNeedsDateAndCheckDigit() {
        // The check character X is accepted in either case. The last two false cases show that a
        // seventeen-character input and null are refused rather than throwing.
        assertTrue(ResourceUtils.isValidIdCard("11010519491231002X"));
        assertTrue(ResourceUtils.isValidIdCard("11010519491231002x"));
        assertTrue(ResourceUtils.isValidIdCard("440308199901010012"));
        assertFalse(ResourceUtils.isValidIdCard("110105194912310021")); // wrong check digit
        assertFalse(ResourceUtils.isValidIdCard("11010519491331002X")); // month 13
        assertFalse(ResourceUtils.isValidIdCard("11010519491231002"));
        assertFalse(ResourceUtils.isValidIdCard(null));
    }

    @Test
    public void commandUrlParameters() {
        // The url value is percent-encoded and must come back decoded. A missing key gives "" from
        // both helpers, not null.
        Uri uri = Uri.parse("wygame://web_view?url=http%3A%2F%2F127.0.0.1%2Fp%3Fa%3D1&width=300");
        assertEquals("http://127.0.0.1/p?a=1", UriParamUtil.getParam(uri, "url"));
        assertEquals("", UriParamUtil.getParam(uri, "height"));
        assertEquals("", UriUtil.getQueryParameter(uri, "action"));
        assertEquals("300", UriUtil.getQueryParameter(uri, "width"));

        // The prefix comes from the app_wx_login string resource. Only the rest of the URL is
        // decoded, turning the escaped underscore and hyphen back into wx_app-1.
        String wxLogin = ResourceUtils.getString(ResourceUtils.getResId("app_wx_login", "string"));
        String url = wxLogin + "wx%5Fapp%2D1";
        assertEquals("wx_app-1", EncodeUtil.decode(url.substring(wxLogin.length())));
        // A malformed escape such as %zz must come back unchanged rather than throw.
        assertEquals("a%zz", ResourceUtils.decodeUrl("a%zz"));
    }

    @Test
    public void agreementTextComesFromUrlElseBundledText() throws Exception {
        // The server binds to loopback on port 0, which takes any free port; the chosen port is
        // read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/agreement", exchange -> {
            byte[] body = "agreement text".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals("agreement text", MarqueTextView.fetchUrlContent(base + "/agreement"));
            // No context matches /missing, so the JDK server answers 404. fetchUrlContent must
            // give null for that, not the error page.
            assertNull(MarqueTextView.fetchUrlContent(base + "/missing"));
        } finally {
            server.stop(0);
        }
        // The bundled fallback is a raw resource looked up by name; an unknown name gives null.
        assertNotNull(MarqueTextView.readRawText("wy_user_agreement"));
        assertNull(MarqueTextView.readRawText("no_such_text"));
    }

    @Test
    public void deviceNameFallsBackToBluetoothAndRefusedImeiIsLeftOut() {
        // getDeviceName is expected to fall back to the Bluetooth adapter name set here.
        BluetoothAdapter.getDefaultAdapter().setName("Pixel 7");
        assertEquals("Pixel 7", DensityUtil.getDeviceName());
        // an ordinary app on Android 10 or later may not read the device id
        shadowOf((TelephonyManager) ResourceUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // With the permission refused, the imei1 entry must be absent or null rather than the read
        // throwing.
        assertNull(DensityUtil.getDualImeiMap().get("imei1"));
    }

    @Test
    public void aDragOnTheEdgeStartsFromItsOwnFingerNotTheLastDrag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = new View(activity);
        // The content is 400 high inside a 100-high view, so the view can scroll 300.
        // onFinishInflate is called by hand because the view is built in code, not inflated.
        MyNestedScrollView view = new MyNestedScrollView(activity) {{
            addView(content, new LayoutParams(100, 400));
            onFinishInflate();
        }};
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        view.scrollTo(0, 150); // a drag in the middle, away from the edges
        // Down at y 50, a move to 90 and up at 90 make a 40-pixel drag, which leaves 90 as the
        // last y seen.
        drag(view, MotionEvent.ACTION_DOWN, 50, MotionEvent.ACTION_MOVE, 90, MotionEvent.ACTION_UP, 90);
        view.scrollTo(0, 0); // the next drag starts at the top edge
        // A new drag at the top edge: down at 10, then a 2-pixel move to 12.
        drag(view, MotionEvent.ACTION_DOWN, 10, MotionEvent.ACTION_MOVE, 12);
        // If the move were measured from the last drag's 90, the jump to 12 would read as a large
        // pull at the edge. A content top still at 0 shows the small 2-pixel move was measured
        // from this drag's own down point.
        assertEquals(0, content.getTop());
    }

    /**
     * Reads the arguments as action and y pairs. Every event has down and event time 0, x 50 and
     * meta state 0, and goes straight to onTouchEvent without touch dispatch.
     */
    private static void drag(View view, int... actionAndY) {
        for (int i = 0; i < actionAndY.length; i += 2) {
            view.onTouchEvent(MotionEvent.obtain(0, 0, actionAndY[i], 50, actionAndY[i + 1], 0));
        }
    }

    @Test
    public void jumpUrlConfirmsSwitchAccountAndOpensOthersInBrowser() {
        // With no current activity, an ordinary URL must start an ACTION_VIEW intent, which the
        // shadow application records.
        JumpUtils.openUrl("http://127.0.0.1/news");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1/news", intent.getDataString());

        // The switch-account URL needs an activity to host its confirm dialog, so currentActivity
        // is set before the call.
        SdkController.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.openUrl(ResourceUtils.getString(ResourceUtils.getResId("switch_account_url", "string")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // wy_dialog_btn2 must close the dialog and start no activity.
        dialog.findViewById(ResourceUtils.getResId("wy_dialog_btn2", "id")).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pushNotificationIsPostedFromAnyThreadAndCleared() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // show runs on a worker thread. Joining the thread and then idling the main looper runs
        // whatever it posted before the notification list is read.
        Thread worker = new Thread(() -> new NotificationDialogHolder(ResourceUtils.getContext()).show("Title", "Body", null));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Title", shadowOf(posted).getContentTitle().toString());
        assertEquals("Body", shadowOf(posted).getContentText().toString());
        // dismissAll must clear every posted notification, leaving the manager empty.
        NotificationDialogHolder.dismissAll(activity);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void toastFromWorkerThreadShowsOnMainThread() throws Exception {
        // The toast appears only after the main looper is idled, which shows that showError hands
        // the toast to the main thread even when called from a worker.
        Thread worker = new Thread(() -> ToastUtils.showError("from worker"));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from worker", ShadowToast.getTextOfLatestToast());
    }
}
