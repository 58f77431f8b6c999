package com.alibaba.android.dingtalk.videokit.base.snapshot;

/** Takes pictures of a playing video. */
public interface IVideoSnapshotHelper {
}
