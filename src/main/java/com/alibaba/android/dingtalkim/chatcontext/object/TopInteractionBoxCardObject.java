package com.alibaba.android.dingtalkim.chatcontext.object;

/** The card a pinned box shows: the card, the message it came with, who sent and who pinned it, its widget. */
public class TopInteractionBoxCardObject {
    public long cardInstanceId;
    public long msgId;
    public int distributePlatform;
    public String miniAppId;
    public String widgetName;
    public long operatorId;
    public long senderId;
}
