package com.alibaba.android.mozisdk.mozi.client;

/**
 * A stream of the MCS client: its id, video type, publisher and the size of its last frame.
 */
public abstract class McsStream implements RtcStream {
    public final String streamId;
    public final String videoType;
    public final String origin;
    public int frameWidth;
    public int frameHeight;

    protected McsStream(String streamId, String videoType, String origin) {
        this.streamId = streamId;
        this.videoType = videoType;
        this.origin = origin;
    }

    public String id() {
        return streamId;
    }

    @Override
    public String getStreamId() {
        return streamId;
    }

    @Override
    public String getVideoType() {
        return videoType;
    }

    @Override
    public String getOrigin() {
        return origin;
    }

    public void updateFrameSize(int width, int height) {
        this.frameWidth = width;
        this.frameHeight = height;
    }
}
