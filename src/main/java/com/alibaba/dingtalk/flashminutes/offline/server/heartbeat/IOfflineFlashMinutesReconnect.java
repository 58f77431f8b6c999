package com.alibaba.dingtalk.flashminutes.offline.server.heartbeat;

/** What a reconnect strategy asks of the record server. */
public interface IOfflineFlashMinutesReconnect {
    /** Opens the session again (pre-start). */
    void doAction();

    void reconnect();
}
