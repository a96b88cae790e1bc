/*
 * Callers set the context, connect with a ConnectCommand, then subscribe, publish or disconnect
 * through the same client field; every call but pub needs connect to have run first, since client
 * is null until then. Each IMqttActionListener and the MqttCallback pass through onMain wrappers
 * that repost Paho's events from its own threads onto the main looper. The context travels along
 * as the user context of every action token.
 */
package com.lorlenix.wygamesdk.subscribe.MqttLibs.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * One MQTT connection over Paho's MqttAsyncClient with memory persistence. Every listener and
 * callback is called on the main looper, since the callers build Handlers and views there.
 */
public class MqttManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile MqttManager instance;
    /**
     * Passed to Paho as the user context of every action, so tokens return it from getUserContext;
     * null if setContext was never called.
     */
    private Context context;
    /**
     * Replaced by every connect; isConnected and all later calls use the latest one.
     */
    private MqttAsyncClient client;

    public static MqttManager getInstance() {
        if (instance == null) {
            synchronized (MqttManager.class) {
                if (instance == null) {
                    instance = new MqttManager();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        // false before the first connect as well as after a lost or closed connection.
        return client != null && client.isConnected();
    }

    /**
     * Each call opens a new client for the command's server, port and client id.
     */
    public void connect(ConnectCommand command, IMqttActionListener listener) throws MqttException {
        // Memory persistence keeps in-flight QoS 1 and 2 state only inside this process, nothing
        // on disk.
        client = new MqttAsyncClient(command.getServerUri(), command.getClientId(), new MemoryPersistence());
        // Set before connect, so events from the moment the connection opens already reach the
        // main-thread wrapper.
        client.setCallback(onMain(command.getMessageListener()));
        client.connect(command.getOptions(), context, onMain(listener));
    }

    public void disconnect(DisconnectCommand command, IMqttActionListener listener) throws MqttException {
        // Throws NullPointerException if connect never ran; a quiesce of 0 closes without waiting.
        client.disconnect(command.getQuiesceTimeout(), context, onMain(listener));
    }

    /**
     * A failure to hand the message to the client is reported through listener.onFailure.
     */
    public void pub(PubCommand command, IMqttActionListener listener) {
        IMqttActionListener mainListener = onMain(listener);
        // The UTF-8 conversion, Paho's synchronous refusals and a null client before connect all
        // land in the catch and reach the same main-thread listener, with a null token.
        try {
            client.publish(command.getTopic(), command.getMessage().getBytes("UTF-8"), command.getQos(), command.isRetained(), context, mainListener);
        } catch (Exception e) {
            mainListener.onFailure(null, e);
        }
    }

    public void subs(SubsCommand command, IMqttActionListener listener) throws MqttException {
        // One topic at one QoS; a refusal from the client throws MqttException here, before any
        // listener call.
        client.subscribe(command.getTopic(), command.getQos(), context, onMain(listener));
    }

    public void unSub(UnsubCommand command, IMqttActionListener listener) throws MqttException {
        client.unsubscribe(command.getTopic(), context, onMain(listener));
    }

    private static void post(Runnable runnable) {
        // A new Handler per post, but all share the main looper's queue, so events keep the order
        // Paho produced them in.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Both callbacks capture the token and exception as finals and run the listener later on the
     * main thread; a null listener throws there, not on Paho's thread.
     */
    private IMqttActionListener onMain(final IMqttActionListener listener) {
        return new IMqttActionListener() {
            @Override
            public void onSuccess(final IMqttToken asyncActionToken) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(asyncActionToken);
                    }
                });
            }

            @Override
            public void onFailure(final IMqttToken asyncActionToken, final Throwable exception) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(asyncActionToken, exception);
                    }
                });
            }
        };
    }

    private MqttCallback onMain(final MqttCallback callback) {
        return new MqttCallback() {
            @Override
            public void connectionLost(final Throwable cause) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.connectionLost(cause);
                    }
                });
            }

            @Override
            public void messageArrived(final String topic, final MqttMessage message) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // messageArrived declares throws Exception, which Runnable.run cannot pass
                        // on, so it is caught and printed here; connectionLost and
                        // deliveryComplete throw nothing checked and are not wrapped.
                        try {
                            callback.messageArrived(topic, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void deliveryComplete(final IMqttDeliveryToken token) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.deliveryComplete(token);
                    }
                });
            }
        };
    }
}
