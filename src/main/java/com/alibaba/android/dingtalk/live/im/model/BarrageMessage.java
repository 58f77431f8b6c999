package com.alibaba.android.dingtalk.live.im.model;

/**
 * A text message of a live's group, as the barrage shows it; or, when isLiveBarrage, a comment
 * sent in the live itself, with its sender's nick.
 */
public class BarrageMessage {
    public long senderId;
    public String text;
    public long createdAt;
    public boolean isLiveBarrage;
    public String liveNick;
    public String liveContent;
    public long timestamp;
}
