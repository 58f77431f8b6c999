package com.alibaba.android.mozisdk.conf;

/**
 * Orientation of a video stream as its publisher reports it.
 */
public enum Orientation {
    Unknown,
    Portrait,
    Landscape
}
