package com.alibaba.android.mozisdk.mozi.client;

/**
 * A local (published) stream of the MCS client.
 */
public class MoziLocalStream extends McsStream {
    public MoziLocalStream(String streamId, String videoType, String origin) {
        super(streamId, videoType, origin);
    }

    /** The local camera is drawn as a mirror, as people expect to see themselves. */
    @Override
    public boolean isMirror() {
        return "camera".equals(videoType);
    }
}
