/*
 * Carries a single topic to unsubscribe, set by a chained setter and empty until then.
 */
package com.lorlenix.wygamesdk.subscribe.MqttLibs.connect;

/**
 * Topic for MqttManager.unSub.
 */
public class UnsubCommand {
    private String topic = "";

    public UnsubCommand setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    String getTopic() {
        return topic;
    }
}
