package com.alibaba.android.mozisdk.mozi.client;

import owt.conference.api.IRemoteStream;

/**
 * A remote stream of the MCS client, wrapping the engine's stream.
 */
public class MoziRemoteStream extends McsStream {
    public IRemoteStream remoteStream;

    public MoziRemoteStream(String streamId, String videoType, String origin, IRemoteStream remoteStream) {
        super(streamId, videoType, origin);
        this.remoteStream = remoteStream;
    }
}
