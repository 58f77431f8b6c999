package com.alibaba.android.teleconf.data;


/**
 * One call or meeting in the call records: who called (id, nick, number), its kind, when, how it
 * went, and the chat message it was recorded in.
 */
public class ConfRecordItem {
    /** Groups the records of one call (its conference id, or the peer of a one-to-one call). */
    public String recordKey;
    public String recordId;
    public long msgId;
    public String mConfTitle;
    public long callerId;
    public String callerNick;
    public String callerNumber;
    /** 0 a meeting in the app, 1 a phone meeting, 2 a one-to-one call. */
    public int callType;
    /** 0 answered, 1 missed, 2 declined. */
    public int recordStatus;
    public int status;
    public long beginTime;
    public long lastTime;
    /** The other party of a one-to-one call (a uid). */
    public String targetUids;
    public boolean isExternal;
    public boolean isSelfCanVisitExternal;
}
