/*
 * Holds one value read by MqttManager.disconnect; left unset it stays 0, so the client closes
 * without waiting for in-flight work.
 */
package com.lorlenix.wygamesdk.subscribe.MqttLibs.connect;

/**
 * Disconnect settings for MqttManager.disconnect.
 */
public class DisconnectCommand {
    private long quiesceTimeout;

    /**
     * Time in milliseconds given to in-flight work before the connection closes.
     */
    public DisconnectCommand setQuiesceTimeout(long quiesceTimeout) {
        this.quiesceTimeout = quiesceTimeout;
        return this;
    }

    long getQuiesceTimeout() {
        return quiesceTimeout;
    }
}
