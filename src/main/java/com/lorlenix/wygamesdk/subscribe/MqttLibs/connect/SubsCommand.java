/*
 * Collects the topics and qos levels of one subscribe request through chained setters. Both arrays
 * stay null until set and are stored by reference, and their lengths are never compared.
 */
package com.lorlenix.wygamesdk.subscribe.MqttLibs.connect;

/**
 * Topics for MqttManager.subs, each with the qos at the same index.
 */
public class SubsCommand {
    private int[] qos;
    private String[] topic;

    public SubsCommand setQos(int[] qos) {
        this.qos = qos;
        return this;
    }

    public SubsCommand setTopic(String[] topic) {
        this.topic = topic;
        return this;
    }

    int[] getQos() {
        return qos;
    }

    String[] getTopic() {
        return topic;
    }
}
