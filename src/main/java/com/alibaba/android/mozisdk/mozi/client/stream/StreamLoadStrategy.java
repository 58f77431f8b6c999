package com.alibaba.android.mozisdk.mozi.client.stream;

/**
 * Decides when a render starts and stops loading its stream (0 = defer, 1 = at once).
 */
public interface StreamLoadStrategy {
    int getStreamStartLoadPolicy();

    int getStreamStopLoadPolicy();
}
