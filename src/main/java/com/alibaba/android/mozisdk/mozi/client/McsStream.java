package com.alibaba.android.mozisdk.mozi.client;

import unnamed.RenderStats;
import unnamed.StreamTracker;

/**
 * A stream of the MCS client: its id, video type, publisher and the size of its last frame.
 */
public abstract class McsStream implements RtcStream {
    public final String streamId;
    public final String videoType;
    public final String origin;
    public int frameWidth;
    public int frameHeight;
    /** Counts the frames of the stream as they arrive; null while nobody watches its frame rate. */
    public FrameRateMonitor frameMonitor;
    /** Tracks decode and render of the stream's frames; null when tracking is off. */
    public StreamTracker tracker;
    /** What the render of the stream draws: frames counted and the kind of render. */
    public final RenderStats renderStats = new RenderStats();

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

    /** Whether the stream is drawn mirrored. */
    public boolean isMirror() {
        return false;
    }
}
