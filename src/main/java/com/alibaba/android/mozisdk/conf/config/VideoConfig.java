package com.alibaba.android.mozisdk.conf.config;

/**
 * Encoding of a published video stream: size, frame rate and bitrate.
 */
public class VideoConfig {
    public int width;
    public int height;
    public int fps;
    public int bitrate;
}
