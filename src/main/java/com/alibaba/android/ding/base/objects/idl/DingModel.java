package com.alibaba.android.ding.base.objects.idl;

import java.util.Map;

/**
 * A DING as the server keeps it: its sender and text, what it was sent for (a calendar event, or
 * a chat message), each receiver's state, and whether it was cancelled.
 */
public class DingModel {
    /** A receiver's state. */
    public static final int UNREAD = 0;
    public static final int CONFIRMED = 1;
    public static final int ACCEPTED = 2;
    public static final int REJECTED = 3;

    public long dingId;
    public long senderUid;
    public String content;
    /** The calendar event it was sent for; 0 for none. */
    public long eventId;
    public String conversationId;
    public long messageId;
    /** receiver uid -> its state. */
    public Map<Long, Integer> receiverStatus;
    public boolean cancelled;
}
