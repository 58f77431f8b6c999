package com.alibaba.android.mozisdk.mozi.client.capture;

/**
 * Base of the local camera capturers: whether a virtual background replaces the camera's one.
 */
public abstract class AbstractCameraCapture implements MoziCapturer {
    protected volatile boolean virtualBackgroundEnabled;

    public void setVirtualBackgroundEnabled(boolean enabled) {
        this.virtualBackgroundEnabled = enabled;
    }
}
