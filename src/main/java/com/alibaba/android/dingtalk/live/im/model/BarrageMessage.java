package com.alibaba.android.dingtalk.live.im.model;

/** A text message of a live's group, as the barrage shows it. */
public class BarrageMessage {
    public long senderId;
    public String text;
    public long createdAt;
}
