package com.alibaba.android.avbase.powermsg.msg;

/** A message pushed to a live room: its topic (the live uuid), type and payload. */
public class PowerMessage {
    public String topic;
    public int type;
    public byte[] data;

    public PowerMessage() {
    }

    public PowerMessage(String topic, int type, byte[] data) {
        this.topic = topic;
        this.type = type;
        this.data = data;
    }
}
