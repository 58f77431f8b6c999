package com.alibaba.android.mozisdk.mozi.client.publish;

import com.alibaba.android.mozisdk.conf.config.PublishConfig;
import com.alibaba.android.mozisdk.conf.config.VideoConfig;
import com.alibaba.android.mozisdk.mozi.client.MoziLocalStream;

/**
 * Where a publisher's local stream comes from.
 */
public interface PublishSource {
    String getStreamType();

    MoziLocalStream createStream();

    /** The video settings the stream is published with; null while none is applied. */
    VideoConfig getVideoConfig();

    void applyPublishConfig(PublishConfig config);
}
