/*
 * Holds one publish request built by chained setters, each returning this, and read back through
 * package-private getters by code in the same package. Fields left unset keep their defaults:
 * message and topic are "", qos is 0 and retained is false.
 */
package com.lorlenix.wygamesdk.subscribe.MqttLibs.connect;

/**
 * One message for MqttManager.pub.
 */
public class PubCommand {
    private String message = "";
    private int qos;
    private String topic = "";
    private boolean retained;

    public PubCommand setMessage(String message) {
        this.message = message;
        return this;
    }

    public PubCommand setQos(int qos) {
        this.qos = qos;
        return this;
    }

    public PubCommand setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    public PubCommand setRetained(boolean retained) {
        this.retained = retained;
        return this;
    }

    String getMessage() {
        return message;
    }

    int getQos() {
        return qos;
    }

    String getTopic() {
        return topic;
    }

    boolean isRetained() {
        return retained;
    }
}
