/*
 * Reads, on each getConfig call, whether video feeds download upcoming videos ahead, from the flag
 * circle_video_pre_download with true passed as its default, and how many, from
 * circle_video_pre_download_count with 3 passed as its default.
 */
package com.alibaba.android.dingtalk.circle.profession.data;

import unnamed.FeatureConfig;
import unnamed.NumberParser;

/** Whether a video feed downloads the next videos ahead, and how many. */
public final class VideoPreDownloadConfig {

    private final boolean enabled;
    private final int preDownloadCount;

    private VideoPreDownloadConfig(boolean enabled, int preDownloadCount) {
        this.enabled = enabled;
        this.preDownloadCount = preDownloadCount;
    }

    public static VideoPreDownloadConfig getConfig() {
        return new VideoPreDownloadConfig(FeatureConfig.getBoolean("circle_video_pre_download", true),
                NumberParser.toInt(FeatureConfig.getString("circle_video_pre_download_count"), 3));
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getPreDownloadCount() {
        return preDownloadCount;
    }
}
