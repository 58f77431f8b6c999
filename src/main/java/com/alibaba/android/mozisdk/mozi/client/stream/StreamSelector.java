package com.alibaba.android.mozisdk.mozi.client.stream;

import com.alibaba.android.mozisdk.mozi.client.RtcStream;

import java.util.List;

/**
 * Picks the stream to show out of a source's streams.
 */
public interface StreamSelector {
    RtcStream select(List<RtcStream> streams);
}
