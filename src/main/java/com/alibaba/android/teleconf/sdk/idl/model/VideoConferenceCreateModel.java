package com.alibaba.android.teleconf.sdk.idl.model;

import java.util.List;

/**
 * Request to create a video conference of the previous engine: who hosts and calls, whom it
 * calls, and its kind.
 */
public class VideoConferenceCreateModel {
    public long hostess;
    public long callerId;
    public String callerNick;
    public List<Long> calleeIds;
    public int confType;
    public int calltype;
    public String bizType;
}
