/*
 * Collects the broker address, credentials and Paho options in chained setters; MqttManager reads
 * them back through the package-private getters as a server URI, a client id, MqttConnectOptions
 * and the message callback.
 */
package com.lorlenix.wygamesdk.subscribe.MqttLibs.connect;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * Connection settings for MqttManager.connect. The broker is reached at tcp://server:port.
 */
public class ConnectCommand {
    private String clientId = "";
    private String server = "";
    private int port;
    private String userName;
    private String password;
    /**
     * Paho takes keepAlive and the connection timeout in seconds; 60 and 30 apply when their
     * setters are not called.
     */
    private int keepAlive = 60;
    private int timeout = 30;
    /**
     * true asks the broker to drop any earlier session state and subscriptions for this client id
     * when connecting.
     */
    private boolean cleanSession = true;
    private boolean traceEnabled;
    private MqttCallback messageListener;

    public ConnectCommand setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public ConnectCommand setServer(String server) {
        this.server = server;
        return this;
    }

    public ConnectCommand setPort(int port) {
        this.port = port;
        return this;
    }

    public ConnectCommand setUserNameAndPassword(String userName, String password) {
        this.userName = userName;
        this.password = password;
        return this;
    }

    public ConnectCommand setKeepAlive(int keepAlive) {
        this.keepAlive = keepAlive;
        return this;
    }

    /**
     * Connection timeout in seconds.
     */
    public ConnectCommand setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public ConnectCommand setCleanSession(boolean cleanSession) {
        this.cleanSession = cleanSession;
        return this;
    }

    public ConnectCommand setTraceEnabled(boolean traceEnabled) {
        this.traceEnabled = traceEnabled;
        return this;
    }

    /**
     * Receives connection loss and the messages of the subscribed topics.
     */
    public void setMessageListener(MqttCallback messageListener) {
        // Returns void, unlike the other setters, so it cannot end a chain; left unset,
        // MqttManager wraps a null callback.
        this.messageListener = messageListener;
    }

    MqttCallback getMessageListener() {
        return messageListener;
    }

    String getClientId() {
        return clientId;
    }

    String getServerUri() {
        return "tcp://" + server + ":" + port;
    }

    /**
     * Empty user names and passwords are left out.
     */
    MqttConnectOptions getOptions() {
        MqttConnectOptions options = new MqttConnectOptions();
        options.setKeepAliveInterval(keepAlive);
        options.setConnectionTimeout(timeout);
        options.setCleanSession(cleanSession);
        // Null and empty are treated alike for both fields; the password is passed as a char
        // array, the form Paho takes.
        if (userName != null && userName.length() > 0) {
            options.setUserName(userName);
        }
        if (password != null && password.length() > 0) {
            options.setPassword(password.toCharArray());
        }
        return options;
    }
}
