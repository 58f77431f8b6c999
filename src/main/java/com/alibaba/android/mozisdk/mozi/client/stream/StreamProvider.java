package com.alibaba.android.mozisdk.mozi.client.stream;

import com.alibaba.android.mozisdk.mozi.client.RtcStream;

import java.util.List;

/**
 * Supplies the streams of one source (a member, the local client ...) and tells observers when
 * they change.
 */
public interface StreamProvider<T extends RtcStream> {

    interface StreamObserver {
        default void onStreamAdd(RtcStream stream) {
        }

        default void onStreamRemove(RtcStream stream) {
        }
    }

    List<T> getStreamList();

    void addObserver(StreamObserver observer);

    void removeObserver(StreamObserver observer);
}
