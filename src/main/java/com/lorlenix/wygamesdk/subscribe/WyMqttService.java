/*
 * Keeps one MQTT connection open for push messages and turns each incoming message into an
 * on-screen action. subscribe() posts the user id and token over HTTP, reads the broker address,
 * credentials, keep-alive, client id and topic list from the reply, stores them in static fields
 * through init(), then calls connect() on the singleton. When the connection succeeds, sub()
 * subscribes to the stored topics. Incoming messages reach callback.messageArrived, are parsed as
 * UTF-8 JSON and dispatched by type to the handlers for red dots, marquees, alerts, popups, the
 * user center, offline commands and system notices. A lost connection or a missing network loops
 * back through subscribe() after a delay, unless an offline message has set isOffLine. State is
 * shared through the static fields, the user id and token kept in SdkConfig, and the single
 * instance from getInstance().
 */
package com.lorlenix.wygamesdk.subscribe;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.subscribe.MqttLibs.connect.ConnectCommand;
import com.lorlenix.wygamesdk.subscribe.MqttLibs.connect.DisconnectCommand;
import com.lorlenix.wygamesdk.subscribe.MqttLibs.connect.MqttManager;
import com.lorlenix.wygamesdk.subscribe.MqttLibs.connect.PubCommand;
import com.lorlenix.wygamesdk.subscribe.MqttLibs.connect.SubsCommand;
import com.lorlenix.wygamesdk.subscribe.MqttLibs.connect.UnsubCommand;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import com.lorlenix.wygamesdk.subscribe.MqttMessage.MqttMessageBody;
import com.lorlenix.wygamesdk.subscribe.MqttMessage.MqttMessageButtons;
import com.lorlenix.wygamesdk.subscribe.MqttMessage.MqttMessageClick;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.JumpUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.DensityUtil;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.NetworkUtils;
import com.lorlenix.wygamesdk.utils.NotificationDialogHolder;
import com.lorlenix.wygamesdk.utils.SdkRequestFactory;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ImageLoader;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.view.CustomMyDialog;
import com.lorlenix.wygamesdk.bean.result.ResultSubscribe.ResultSubscribeBody;
import com.lorlenix.wygamesdk.bean.result.ResultSubscribe.ResultSubscribePayloadTopics;

import java.io.UnsupportedEncodingException;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONException;

/**
 * The static connection fields are written only by init() and read when connect(), sub(),
 * subUnTopic() and unsub() run, so the instance methods always act on whatever the last successful
 * subscribe reply supplied.
 */
public class WyMqttService {

    //publish 发布topic
    private static String[] PUBLISH_TOPIC = new String[]{};
    //订阅topic
    private static String[] RESPONSE_TOPIC = new String[]{};

    private static String HOST = "";//mqtt的连接地址
    /**
     * Kept as text and parsed with Integer.parseInt inside connect() on every attempt, so it must
     * hold a decimal number by the time connect() runs.
     */
    private static String PORT = "";//mqtt的连接地址的端口
    private static String USERNAME = "";//连接mqtt的用户名
    private static String PASSWORD = "";//连接mqtt的密码

    /**
     * The default of 60 is the same value subscribe() uses when the reply has no keep_alive.
     */
    private static int KEEPALIVE = 60;
    private static String CLIENTID = "";//客户端id
    /**
     * Parallel to RESPONSE_TOPIC: index i holds the QoS for topic i, as built in subscribe(), and
     * sub() passes both arrays on unchanged.
     */
    private static int[] QOS = new int[]{};//订阅topic的qos
    private static final String TAG = "MqttEngine";
    /**
     * Holds the alert dialog currently on screen, so alertType() can dismiss it before showing a
     * new one and each button listener can close it after acting.
     */
    CustomMyDialog mDialog;
    /**
     * Created lazily by getInstance(); static callers such as subscribe() reach the connection
     * through this one instance.
     */
    private static WyMqttService mqttEngine;

    /**
     * Created on the first connect() and then reused; every call rewrites all of its settings, so
     * values from a later init() apply on the next connect.
     */
    private ConnectCommand connectCommand;//连接命令类
    /**
     * Topic whose entry in the subscribe reply has unsubscribe equal to "exit". It stays empty
     * when no entry is flagged, and then subUnTopic() and unsub() do nothing.
     */
    private static String UNSUBSCRIBE_TOPICS = "";
    /**
     * -1 means no flagged topic; subUnTopic() runs only when this is zero or more.
     */
    private static int UNSUBSCRIBE_QOS = -1;
    public static final String WEB_GAME_URL = "webGameUrl";


    /**
     * Private, so the only instance comes from getInstance().
     */
    private WyMqttService() {

    }

    /**
     * Uses the device serial as an identifier and falls back to a fixed string when the serial is
     * empty.
     */
    private String getClientId() {
        LogUtils.log("getClientId() " + android.os.Build.SERIAL);
        String serial = android.os.Build.SERIAL;
        if (TextUtils.isEmpty(serial)) {
            return "222222";
        }
        return serial;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static WyMqttService getInstance() {
        if (mqttEngine == null) {
            mqttEngine = new WyMqttService();
        }
        return mqttEngine;
    }

    /**
     * @param host           连接资源
     * @param USERNAME       连接用户名
     * @param PASSWORD       连接密码
     * @param KEEPALIVE      服务心跳时间
     * @param CLIENTID       clientid
     * @param RESPONSE_TOPIC 返回的topic
     * @param QOS            订阅topic的maxqos
     */
    static void init(String host, String port, String USERNAME, String PASSWORD, int KEEPALIVE, String CLIENTID, String[] RESPONSE_TOPIC, int[] QOS, String unsubscribe, int UNSUBSCRIBE_QOS) {

        // All settings are overwritten together. connect() reads them only when it runs, so init()
        // has to come first, as it does in subscribe().
        WyMqttService.HOST = host;
        WyMqttService.PORT = port;
        WyMqttService.USERNAME = USERNAME;//连接mqtt的用户名
        WyMqttService.PASSWORD = PASSWORD;//连接mqtt的密码

        WyMqttService.KEEPALIVE = KEEPALIVE;
        WyMqttService.CLIENTID = CLIENTID;
        WyMqttService.RESPONSE_TOPIC = RESPONSE_TOPIC;
        WyMqttService.QOS = QOS;
        WyMqttService.UNSUBSCRIBE_TOPICS = unsubscribe;
        WyMqttService.UNSUBSCRIBE_QOS = UNSUBSCRIBE_QOS;
    }

    /**
     * @desc: 建立连接
     */
    public void connect() {

        // Returns early when already connected, so the repeated retries from onFailure and
        // connectionLost never start a second session on top of a live one.
        if (MqttManager.getInstance().isConnected()) {
            return;
        }
        // When offline, isNetworkAvailable() itself schedules a connectionLost call after 3
        // seconds, so this early return does not end the retry loop.
        if (!isNetworkAvailable()) {
            return;
        }
        try {
            // Both branches apply the same settings; only the first call creates the command.
            // Clean session true means the broker keeps no subscriptions between sessions, which
            // is why onSuccess subscribes again every time.
            if (this.connectCommand == null) {
                this.connectCommand = new ConnectCommand();
                this.connectCommand.setClientId(CLIENTID)
                        .setServer(HOST)
                        .setPort(Integer.parseInt(PORT))
                        .setUserNameAndPassword(USERNAME, PASSWORD)
                        .setKeepAlive(KEEPALIVE)
                        .setTimeout(10)
                        .setCleanSession(true)
                        .setTraceEnabled(false);
                // The shared callback field is attached to every connection, so message dispatch
                // and lost-connection handling behave the same after each reconnect.
                this.connectCommand.setMessageListener(callback);
            } else {
                this.connectCommand.setClientId(CLIENTID)
                        .setServer(HOST)
                        .setPort(Integer.parseInt(PORT))
                        .setUserNameAndPassword(USERNAME, PASSWORD)
                        .setKeepAlive(KEEPALIVE)
                        .setTimeout(10)
                        .setCleanSession(true)
                        .setTraceEnabled(false);
                this.connectCommand.setMessageListener(callback);
            }
            // The manager is given the context again right before each connect attempt.
            MqttManager.getInstance().setContext(ResourceUtils.getContext());
            MqttManager.getInstance().connect(this.connectCommand, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    LogUtils.log("Connect onSuccess() ");
                    // Clearing isOffLine lets connectionLost reconnect automatically again after
                    // an earlier offline message had switched that off.
                    isOffLine = false;
                    // With a clean session, the topic subscriptions have to be requested again
                    // after every successful connect.
                    sub();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    // A failed attempt is retried every 2000 ms without limit, using the current
                    // static settings rather than fetching new ones through subscribe().
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connect();
                        }
                    }, 2000);
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public void disconnect() {
        // Does nothing when not connected. Success is only logged and failure is ignored, so
        // callers get no signal either way.
        if (MqttManager.getInstance().isConnected()) {
            try {
                MqttManager.getInstance().disconnect(new DisconnectCommand().setQuiesceTimeout(1), new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        LogUtils.log("onSuccess() ");
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    }
                });
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    public void pub() {
        // Publishes a fixed text at QoS 1, not retained, to a fixed topic, and only logs success.
        // The manager gets no connection check here, unlike the other commands.
        MqttManager.getInstance().pub(new PubCommand().setMessage("哈哈哈，我来了")
                .setQos(1).setTopic("/demo-host.example/mqttlibs").setRetained(false), new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                LogUtils.log("onSuccess() ");
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            }
        });
    }

    public void subUnTopic() {
        try {
            // Sends a subscribe request for the topic flagged "exit" in the subscribe reply, and
            // only while connected and when both that topic and its QoS were set.
            if (MqttManager.getInstance().isConnected() && !TextUtils.isEmpty(UNSUBSCRIBE_TOPICS) && UNSUBSCRIBE_QOS >= 0) {
                MqttManager.getInstance().subs(new SubsCommand().setQos(new int[]{UNSUBSCRIBE_QOS}).setTopic(new String[]{UNSUBSCRIBE_TOPICS}), new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        LogUtils.log("subUnTopic onSuccess() ");
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        LogUtils.log("subUnTopic onFailure() ");
                    }
                });
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public void unsub() {
        try {
            // Removes the topic flagged "exit". Unlike subUnTopic(), the QoS is not checked here,
            // because an MQTT unsubscribe carries no QoS.
            if (MqttManager.getInstance().isConnected() && !TextUtils.isEmpty(UNSUBSCRIBE_TOPICS)) {
                MqttManager.getInstance().unSub(new UnsubCommand().setTopic(UNSUBSCRIBE_TOPICS), new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        LogUtils.log("unsub onSuccess() ");
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        LogUtils.log("unsub onFailure() ");
                    }
                });
            }
        } catch (MqttException e) {
            // A failure is logged only as a fixed text, without the exception details.
            LogUtils.log("unsub e");
        }
    }

    final void sub() {
        try {
            //订阅
            if (MqttManager.getInstance().isConnected()) {
                // Both arrays have to be non-empty, and subscribe() builds them with equal
                // lengths. A reply with an empty topic list therefore connects without subscribing
                // to anything.
                if (RESPONSE_TOPIC.length > 0 && QOS.length > 0)
                    MqttManager.getInstance().subs(new SubsCommand().setQos(QOS).setTopic(RESPONSE_TOPIC), new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            LogUtils.log("sub onSuccess() ");
                        }

                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            LogUtils.log("sub onFailure() ");
                        }
                    });
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public static void subscribe(String userId, String token) {
        // The user id and token are stored before the request, so connectionLost and offLine() can
        // call subscribe() again later with the same credentials.
        SdkConfig.subscribeUserId = userId;
        SdkConfig.subscribeToken = token;
        // The request is sent only when a subscribe base URL is configured or stored; with
        // neither, nothing is fetched and no connection is made.
        if (!TextUtils.isEmpty(SdkConfig.subscribeUrl) || !TextUtils.isEmpty(SpUtils.getInstance().getString("BaseUrlSubscribe"))) {
            RetrofitUtils.getInstance().subscribe(SdkRequestFactory.getInstance().subscribeJson(userId, token), new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResponseBody value) {
                    try {
                        ResultSubscribeBody resultBody = null;

                        // The response body is read as a string and parsed into
                        // ResultSubscribeBody. A null parse result shows the network error toast
                        // in the else branch.
                        resultBody = JsonUtils.fromJson(ResponseBodyUtils.readString(value), ResultSubscribeBody.class);
                        if (resultBody != null) {
                            // Only an "ok" status with payload type "mqtt" configures the client.
                            // Any other non-null reply is ignored silently, and exceptions thrown
                            // anywhere in this block only reach the catch below.
                            if (resultBody.getStatus().equals("ok") && resultBody.getPayload() != null && resultBody.getPayload().getType() != null && resultBody.getPayload().getType().equals("mqtt")) {
                                String ip = resultBody.getPayload().getIp();
                                String port = resultBody.getPayload().getPort();
                                String username = resultBody.getPayload().getUsername();
                                String password = resultBody.getPayload().getPassword();
                                int keep_alive = 60;
                                if (resultBody.getPayload().getKeep_alive() != null) {
                                    // keep_alive comes as text. A non-numeric value throws
                                    // NumberFormatException, the outer catch takes it, and no
                                    // connection is made.
                                    keep_alive = Integer.parseInt(resultBody.getPayload().getKeep_alive());
                                }
                                String client_id = resultBody.getPayload().getClient_id();
                                //topic赋值
                                if (resultBody.getPayload().getTopics() != null) {
                                    List<ResultSubscribePayloadTopics> list = resultBody.getPayload().getTopics();
                                    String[] topics = new String[list.size()];
                                    int[] topics_qos = new int[list.size()];
                                    String unsubscribe = "";
                                    int unsubscribe_qos = -1;
                                    // Example: entries {a, qos "1"} and {b, qos "0", unsubscribe
                                    // "exit"} give topics [a, b], qos [1, 0], unsubscribe b with
                                    // qos 0. If several entries are flagged "exit", the last one
                                    // wins.
                                    for (int i = 0; i < list.size(); i++) {
                                        topics[i] = list.get(i).getTopic();
                                        topics_qos[i] = Integer.parseInt(list.get(i).getQos());
                                        if (!TextUtils.isEmpty(list.get(i).getUnsubscribe()) && list.get(i).getUnsubscribe().equals("exit")) {
                                            unsubscribe = list.get(i).getTopic();
                                            unsubscribe_qos = Integer.parseInt(list.get(i).getQos());
                                        }
                                    }
                                    // This must run before connect(), which reads the fields
                                    // init() sets. If a connection is already up, connect()
                                    // returns early and the new settings wait until the next
                                    // reconnect.
                                    init(ip, port, username, password, keep_alive, client_id, topics, topics_qos, unsubscribe, unsubscribe_qos);
                                    WyMqttService.getInstance().connect();
                                }
                            }
                        } else {
                            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("wy_net_work_error", "string")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Request errors are dropped, so a failed HTTP call ends this attempt with no
                // retry from here.
                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Set by offLine() so that connectionLost stops reconnecting; cleared on each successful
     * connect.
     */
    boolean isOffLine = false;
    /**
     * Counts consecutive checks that found no network. It is used only in the log line and goes
     * back to 0 on the first check that finds a network.
     */
    int getNetworkStatusTimes = 0;

    /**
     * With no network it returns false at once and posts connectionLost 3000 ms later. Unless
     * isOffLine is set, that waits another 2000 ms and checks again, so an offline device is
     * polled about every 5 seconds until the network returns.
     */
    final boolean isNetworkAvailable() {
        if (NetworkUtils.isNetworkAvailable()) {
            getNetworkStatusTimes = 0;
            return true;
        } else {
            getNetworkStatusTimes++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.log("Mqtt Network state is not available:" + "重试" + getNetworkStatusTimes + "次");
                    callback.connectionLost(new Throwable());
                }
            }, 3000);
            return false;
        }
    }

    /**
     * A retry of "0" disconnects and stays off. Any other value disconnects and then runs
     * subscribe() with the stored credentials after that many seconds, e.g. "5" waits 5000 ms. A
     * missing retry does nothing. isOffLine stays true until a later connect succeeds.
     */
    final void offLine(MqttMessageBody body) {
        if (body.getRetry() != null) {
            isOffLine = true;
            if (body.getRetry().equals("0")) {
                if (MqttManager.getInstance().isConnected()) {
                    disconnect();
                }
            } else {
                // disconnect() is called here without a connection check because it does that
                // check itself.
                disconnect();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(SdkConfig.subscribeUserId) && !TextUtils.isEmpty(SdkConfig.subscribeToken)) {
                            subscribe(SdkConfig.subscribeUserId, SdkConfig.subscribeToken);
                        }
                    }
                }, Integer.parseInt(body.getRetry()) * 1000);
            }
        }
    }

    /**
     * "open" with a non-empty resolved url opens the center page, and "close" removes the floating
     * ball. A missing or other action does nothing, because missing fields start out as empty
     * strings.
     */
    final void uCenter(MqttMessageBody body) {
        String action = "";
        String url = "";
        if (body.getAction() != null) {
            action = body.getAction();
        }
        if (body.getUrl() != null) {
            url = ResourceUtils.resolveUrl(body.getUrl());
        }
        if (action.equals("open")) {
            if (!TextUtils.isEmpty(url)) {
                FloatingMagnetView.openCenter(url);
            }
        } else if (action.equals("close")) {
            FloatingMagnetView.removeFloatBall();
        }
    }

    /**
     * Dismisses any notification dialogs on the current activity first, then shows a new one only
     * when the icon url resolves to text starting with "http". Without a usable icon, nothing new
     * is shown.
     */
    final void systemPushMessage(MqttMessageBody body) {
        if (SdkController.currentActivity != null) {
            NotificationDialogHolder.dismissAll(SdkController.currentActivity);
        }
        if (body.getIcon_url() != null) {
            String iconUrl = ResourceUtils.resolveUrl(body.getIcon_url());
            if (!TextUtils.isEmpty(iconUrl) && iconUrl.startsWith("http")) {
                // The icon is fetched on a separate thread, and the dialog is built on that same
                // thread once the bitmap is loaded. Missing title and message become empty
                // strings.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String title = "";
                        String message = "";
                        if (body.getTitle() != null) {
                            title = body.getTitle();
                        }
                        if (body.getMessage() != null) {
                            message = body.getMessage();
                        }
                        Bitmap bitmap = ImageLoader.loadBitmap(iconUrl);
                        new NotificationDialogHolder(ResourceUtils.getContext()).show(title, message, bitmap);
                    }
                }).start();
            }
        }
    }


    /**
     * Attached to every connection through connectCommand. connectionLost also receives the plain
     * Throwable that isNetworkAvailable() posts when there is no network.
     */
    MqttCallback callback = new MqttCallback() {
        /**
         * 连接丢失
         */
        @Override
        public void connectionLost(Throwable cause) {
            //重连接
            LogUtils.log("断开连接");
            // After 2000 ms, and only when the network is up, the client is not connected and
            // credentials are stored, this restarts from subscribe() so that fresh broker settings
            // are fetched. isOffLine suppresses all of it after an offline message.
            if (!isOffLine) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isNetworkAvailable()) {
                            if (!MqttManager.getInstance().isConnected()) {
                                if (!TextUtils.isEmpty(SdkConfig.subscribeUserId) && !TextUtils.isEmpty(SdkConfig.subscribeToken)) {
                                    subscribe(SdkConfig.subscribeUserId, SdkConfig.subscribeToken);
                                }
                            }
                        }
                    }
                }, 2000);
            }
        }

        /**
         * publish消息有个token，消息发布成功会从服务器返回
         */
        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }

        /**
         * 订阅的消息都会在这个方法接收到
         */
        @Override
        public void messageArrived(String topic, MqttMessage message) throws UnsupportedEncodingException, JSONException {

            // The payload is decoded as UTF-8 and parsed as JSON. A null result is dropped, and
            // types not listed below fall to default and are ignored.
            MqttMessageBody body = JsonUtils.fromJson(new String(message.getPayload(), "UTF-8"), MqttMessageBody.class);
            if (body == null) return;
            switch (body.getType()) {
                case "red_dot":
                    redDotType(body);
                    break;
                case "marquee":
                    marqueeType(body);
                    break;
                case "alert":
                    alertType(body);
                    break;
                case "popup":
                    popupType(body);
                    break;
                case "ucenter":
                    uCenter(body);
                    break;
                case "offline":
                    offLine(body);
                    break;
                case "system":
                    systemPushMessage(body);
                    break;

                default:
                    break;

            }
        }
    };

    /**
     * Passes the message's action straight to the floating ball update.
     */
    final void redDotType(MqttMessageBody body) {
        SdkController.updateFloatBall(body.getAction());
    }

    /**
     * Expects is_alpha and close_button to be present; "1" turns each one on. Style width and
     * height are dp values converted to pixels, e.g. "300" becomes 300 dp in pixels; without a
     * style both stay 0. Shade is on unless shade_close is "0". The floating ball is removed
     * before the popup, and an empty url shows nothing.
     */
    final void popupType(MqttMessageBody body) {
        boolean isAlpha = body.getIs_alpha().equals("1");
        boolean isShowButton = body.getClose_button().equals("1");
        int width = 0;
        int height = 0;
        if (body.getStyle() != null) {
            width = DensityUtil.dpToPx(Integer.parseInt(body.getStyle().getWidth()));
            height = DensityUtil.dpToPx(Integer.parseInt(body.getStyle().getHeight()));
        }
        String url = ResourceUtils.resolveUrl(body.getUrl());
        boolean isShade = true;
        if (body.getShade_close() != null) {
            isShade = !body.getShade_close().equals("0");
        }
        if (!TextUtils.isEmpty(url)) {
            FloatingMagnetView.removeFloatBall();
            SdkController.showPopup(ResourceUtils.getContext(), width, height, url, isShade, isAlpha, isShowButton);
        }
    }

    /**
     * Every field defaults to an empty string when it is missing at any level of the nested style,
     * so showMarquee always receives non-null strings.
     */
    final void marqueeType(MqttMessageBody body) {

        String speed = "";
        String count = "";
        String openUrl = "";
        String position = "";
        String direction = "";
        String color = "";
        String bg_color = "";
        String opacity = "";
        String size = "";

        speed = body.getSpeed() != null ? body.getSpeed() : speed;
        count = body.getCount() != null ? body.getCount() : count;
        position = body.getPosition() != null ? body.getPosition() : position;
        direction = body.getDirection() != null ? body.getDirection() : direction;
        if (body.getStyle() != null) {
            if (body.getStyle().getText() != null) {
                if (body.getStyle().getText().getColor() != null)
                    color = body.getStyle().getText().getColor();
                if (body.getStyle().getText().getFont() != null) {
                    if (body.getStyle().getText().getFont().getSize() != null)
                        size = body.getStyle().getText().getFont().getSize();
                }
            }
            if (body.getStyle().getBackground() != null) {
                if (body.getStyle().getBackground().getColor() != null)
                    bg_color = body.getStyle().getBackground().getColor();
                if (body.getStyle().getBackground().getAlpha() != null)
                    opacity = body.getStyle().getBackground().getAlpha();
            }
        }

        MqttMessageClick click_object = body.getClick();
        boolean isJump = false;
        if (click_object != null) {
            if (body.getClick().getAction() != null) {
                // isJump is true only when the click action is exactly "jump"; openUrl is resolved
                // whether or not it is set.
                isJump = body.getClick().getAction().equals("jump");
            }
            if (body.getClick().getUrl() != null) {
                openUrl = ResourceUtils.resolveUrl(body.getClick().getUrl());
            }
        }

        String message = "";
        message = body.getMessage() != null ? body.getMessage() : message;

        SdkController.showMarquee(ResourceUtils.getContext(), speed, count, position, direction, color, bg_color, opacity, size, isJump, openUrl, message);

    }

    /**
     * Labels and click actions fill their own first-empty slot from 1 to 3 in list order, so they
     * stay paired by position only when every button has both. Entries beyond the third are
     * collected into no slot.
     */
    final void alertType(MqttMessageBody body) {
        String dialogAction1 = "";
        String dialogAction2 = "";
        String dialogAction3 = "";
        String lable1 = "";
        String lable2 = "";
        String lable3 = "";
        String jumpUrl1 = "";
        String jumpUrl2 = "";
        String jumpUrl3 = "";
        if (body.getButtons() != null) {
            List<MqttMessageButtons> buttons = body.getButtons();
            int size = buttons.size();
            if (size > 0) {

                for (MqttMessageButtons mButtons : buttons) {
                    if (mButtons.getLabel() != null) {
                        if (TextUtils.isEmpty(lable1)) {
                            lable1 = mButtons.getLabel();
                        } else if (TextUtils.isEmpty(lable2)) {
                            lable2 = mButtons.getLabel();
                        } else if (TextUtils.isEmpty(lable3)) {
                            lable3 = mButtons.getLabel();
                        }
                    }
                    if (mButtons.getClick() != null) {
                        String dialogJumpUrl = "";
                        if (mButtons.getClick().getUrl() != null) {
                            dialogJumpUrl = ResourceUtils.resolveUrl(mButtons.getClick().getUrl());
                            // Overwritten for each button with a click url, so SdkConfig.jumpUrl
                            // ends up holding the url of the last such button.
                            SdkConfig.jumpUrl = ResourceUtils.resolveUrl(mButtons.getClick().getUrl());
                        }
                        if (mButtons.getClick().getAction() != null) {
                            // A button without an action takes no slot, and the slot goes to the
                            // next button that has one. Its jump url moves with it, or stays empty
                            // when that button has no url.
                            if (TextUtils.isEmpty(dialogAction1)) {
                                dialogAction1 = mButtons.getClick().getAction();
                                jumpUrl1 = dialogJumpUrl;
                            } else if (TextUtils.isEmpty(dialogAction2)) {
                                dialogAction2 = mButtons.getClick().getAction();
                                jumpUrl2 = dialogJumpUrl;
                            } else if (TextUtils.isEmpty(dialogAction3)) {
                                dialogAction3 = mButtons.getClick().getAction();
                                jumpUrl3 = dialogJumpUrl;
                            }
                        }
                    }
                }
                String title = body.getTitle();
                String message = body.getMessage();
                // Nothing is shown without a current activity. An alert that is still showing is
                // dismissed first, so only one is on screen at a time.
                if (SdkController.currentActivity != null) {
                    if (mDialog != null) {
                        if (mDialog.isShowing())
                            mDialog.dismiss();
                    }
                    // the button listeners need final copies of the collected actions and URLs
                    final String btnOneAction = dialogAction1;
                    final String btnTwoAction = dialogAction2;
                    final String btnThreeAction = dialogAction3;
                    final String btnOneUrl = jumpUrl1;
                    final String btnTwoUrl = jumpUrl2;
                    final String btnThreeUrl = jumpUrl3;
                    // size is the full button count and may be larger than the three slots filled
                    // above.
                    mDialog = new CustomMyDialog(size, SdkController.currentActivity,
                            title, message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            btnAction(btnOneAction, btnOneUrl);
                            mDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            btnAction(btnTwoAction, btnTwoUrl);
                            mDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            btnAction(btnThreeAction, btnThreeUrl);
                            mDialog.dismiss();
                        }
                    }, lable1, lable2, lable3);
                    // Back presses and outside touches are both blocked, so pressing a button is
                    // the only way to close the alert.
                    mDialog.setCannotBackPress();
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.show();
                }

            }
        }

    }

    /**
     * "close" leaves only the caller's dismiss. "exit" destroys the floating ball and then ends
     * the app's own process. "jump" opens the url when it is non-empty. An empty action from an
     * unfilled slot goes to default and does nothing.
     */
    final void btnAction(String actionTag, String dialogJumpUrl) {

        switch (actionTag) {
            case "close":
                break;
            case "exit":
                SdkController.destroyFloatBall();
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            case "jump":
                if (!TextUtils.isEmpty(dialogJumpUrl)) {
                    JumpUtils.openUrl(dialogJumpUrl);
                }
                break;
            default:
                break;
        }
    }
}
