package com.alibaba.android.mozisdk.mozi.client;

/**
 * A participant the RTC client sees in the room.
 */
public interface RtcParticipant {
    String getParticipantId();

    String getUserId();
}
