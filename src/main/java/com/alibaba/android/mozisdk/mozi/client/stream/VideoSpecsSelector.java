package com.alibaba.android.mozisdk.mozi.client.stream;

import com.alibaba.android.mozisdk.mozi.client.RtcStream;

import unnamed.VideoSpec;

public interface VideoSpecsSelector {
    /**
     * 选择视频规格
     * @param stream    stream
     * @return          VideoSpec
     */
    VideoSpec selectVideoSpec(RtcStream stream);
}
