package com.alibaba.android.mozisdk.mozi.idl.models;

/**
 * A video stream named in conference control info: its stream id and source.
 */
public class VideoStremInfo implements java.io.Serializable {
    public String streamId;
    public String source;
    /** SSRCs of the stream's video. */
    public java.util.List<Long> videoSsrcs;

    public boolean isVideoInStream(long ssrc) {
        return videoSsrcs != null && videoSsrcs.contains(ssrc);
    }
}
