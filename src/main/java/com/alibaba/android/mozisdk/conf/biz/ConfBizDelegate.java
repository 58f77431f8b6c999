package com.alibaba.android.mozisdk.conf.biz;

/**
 * Per-business choices of a session (video conference, 1:1 talk ...), asked when its media
 * client is built.
 */
public interface ConfBizDelegate {
    /** Whether the session's business type is the given one. */
    boolean checkBizType(String bizType);

    boolean isRepublishEnabled();

    boolean isPublishMediaParallel();

    boolean isAudioVolumeMonitorEnabled();

    boolean isSupportMultiProcess();

    int getAudioSwitchStrategy();

    /** Whether members join with the mic open. */
    boolean isMicDefaultOpen();
}
