package com.alibaba.android.mozisdk.mozi.client;

/**
 * A local (published) stream of the MCS client.
 */
public class MoziLocalStream extends McsStream {
    /** Whether the stream's video is on; the capturer's owner turns it off and on. */
    public volatile boolean videoEnabled = true;

    public MoziLocalStream(String streamId, String videoType, String origin) {
        super(streamId, videoType, origin);
    }

    /** The local camera is drawn as a mirror, as people expect to see themselves. */
    @Override
    public boolean isMirror() {
        return "camera".equals(videoType);
    }

    public void setVideoEnabled(boolean enabled) {
        this.videoEnabled = enabled;
    }
}
