package com.lorlenix.wygamesdk.subscribe;

import com.lorlenix.wygamesdk.TestBackend;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * An MQTT broker (Moquette) on loopback, started once; the backend stand-in names it in its
 * subscribe replies. Records what clients do as "connect:client", "subscribe:client:topic",
 * "unsubscribe:client:topic".
 */
public final class TestBroker {
    /**
     * Written from the broker's threads and read from the test thread, hence the synchronized
     * wrapper.
     */
    static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static Server server;
    private static MqttClient publisher;

    private TestBroker() {
    }

    /** Starts the broker once, forgets the recorded events and hands the port to the backend stand-in. */
    public static void start() {
        try {
            if (server == null) {
                Properties p = new Properties();
                p.setProperty("host", "127.0.0.1");
                // Port 0 lets the system pick a free port; server.getPort reports the one actually
                // bound.
                p.setProperty("port", "0");
                p.setProperty("allow_anonymous", "true");
                // No persistence: sessions and messages live in memory only.
                p.setProperty("persistence_enabled", "false");
                p.setProperty("websocket_port", "disabled");
                server = new Server();
                server.startServer(new MemoryConfig(p));
                server.addInterceptHandler(new AbstractInterceptHandler() {
                    @Override
                    public String getID() {
                        return "events";
                    }

                    @Override
                    public void onSessionLoopError(Throwable error) {
                    }

                    @Override
                    public void onConnect(InterceptConnectMessage msg) {
                        events.add("connect:" + msg.getClientID());
                    }

                    @Override
                    public void onSubscribe(InterceptSubscribeMessage msg) {
                        events.add("subscribe:" + msg.getClientID() + ":" + msg.getTopicFilter());
                    }

                    @Override
                    public void onUnsubscribe(InterceptUnsubscribeMessage msg) {
                        events.add("unsubscribe:" + msg.getClientID() + ":" + msg.getTopicFilter());
                    }
                });
                // One long-lived publisher under a fixed id; pushes come from it, not from the
                // client under test.
                publisher = new MqttClient("tcp://127.0.0.1:" + server.getPort(), "test_publisher", new MemoryPersistence());
                publisher.connect();
            }
        } catch (IOException e) {
            // Checked exceptions are rethrown unchecked, so callers in setUp need no throws
            // clause.
            throw new UncheckedIOException(e);
        } catch (MqttException e) {
            throw new IllegalStateException(e);
        }
        events.clear();
        // Repeated on every start, since TestBackend.start runs in every setUp.
        TestBackend.server().setMqtt("127.0.0.1", server.getPort());
    }

    static int count(String event) {
        // The iteration inside frequency needs the list's own lock; the wrapper only locks single
        // calls.
        synchronized (events) {
            return Collections.frequency(events, event);
        }
    }

    static void publish(String topic, String json) throws MqttException {
        // QoS 1 and not retained, so a message published before a subscriber is present is not
        // kept for it.
        publisher.publish(topic, json.getBytes(StandardCharsets.UTF_8), 1, false);
    }

    /** Drops a client's connection as a network loss would. */
    static void drop(String clientId) {
        // Closes the connection from the broker side, so the client sees a loss instead of a clean
        // disconnect.
        server.disconnectClient(clientId);
    }
}
