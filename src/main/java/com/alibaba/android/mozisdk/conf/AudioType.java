/*
 * Lists the output routes a call's audio can be switched to.
 */
package com.alibaba.android.mozisdk.conf;

/**
 * Audio output route.
 */
public enum AudioType {
    Speaker,
    Receiver,
    WiredHeadset,
    Bluetooth,
    A2dp
}
