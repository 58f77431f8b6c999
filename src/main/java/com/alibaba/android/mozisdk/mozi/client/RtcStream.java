package com.alibaba.android.mozisdk.mozi.client;

/**
 * A stream of the RTC client (local or remote).
 */
public interface RtcStream {
    String getStreamId();

    /** "camera", "screen-cast" ... */
    String getVideoType();

    /** Participant id of the stream's publisher. */
    String getOrigin();
}
