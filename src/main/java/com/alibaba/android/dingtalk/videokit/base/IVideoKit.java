package com.alibaba.android.dingtalk.videokit.base;

/** A video player instance of the video kit. */
public interface IVideoKit {
}
