package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The server's answer to a live's timing being started: how often to send the heartbeat. */
public class StartTimingV2Rsp implements Serializable {
    /** Seconds between heartbeats; null when the server gives none. */
    public Integer heartbeatIntervalSeconds;
}
