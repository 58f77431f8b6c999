package com.alibaba.android.dingtalk.circle.profession.widget.media;

import unnamed.VideoPreloader;

/** A page that owns the video player its posts share. */
public interface IVideoPlayerHolder {
    VideoPreloader getVideoPlayer();
}
