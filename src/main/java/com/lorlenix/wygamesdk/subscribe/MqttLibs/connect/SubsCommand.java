package com.lorlenix.wygamesdk.subscribe.MqttLibs.connect;

/**
 * Topics for MqttManager.subs, each with the qos at the same index.
 */
public class SubsCommand {
    private int[] mQos;
    private String[] mTopic;

    public SubsCommand setmQos(int[] mQos) {
        this.mQos = mQos;
        return this;
    }

    public SubsCommand setmTopic(String[] mTopic) {
        this.mTopic = mTopic;
        return this;
    }

    int[] getmQos() {
        return mQos;
    }

    String[] getmTopic() {
        return mTopic;
    }
}
