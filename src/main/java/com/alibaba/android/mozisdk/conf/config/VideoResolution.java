/*
 * A mutable width and height pair; the constructor stores both values unchecked.
 */
package com.alibaba.android.mozisdk.conf.config;

/**
 * A video size in pixels.
 */
public class VideoResolution {
    public int width;
    public int height;

    public VideoResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
