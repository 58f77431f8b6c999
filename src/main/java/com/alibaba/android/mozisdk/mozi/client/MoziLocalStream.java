package com.alibaba.android.mozisdk.mozi.client;

/**
 * A local (published) stream of the MCS client.
 */
public class MoziLocalStream extends McsStream {
    public MoziLocalStream(String streamId, String videoType, String origin) {
        super(streamId, videoType, origin);
    }
}
