// Stand-in for the video SDK's player (a media player): a plain stand-in that keeps its display settings.
package com.taobao.dd.mediaplay;

public class MediaPlayCenter {

    private volatile int mBackgroundColor;
    private volatile boolean mHardwareAvc;

    public void setBackgroundColor(int color) {
        this.mBackgroundColor = color;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    /** Hardware decoding on or off. */
    public void setHardwareAvc(boolean hardwareAvc) {
        this.mHardwareAvc = hardwareAvc;
    }

    public boolean isHardwareAvc() {
        return mHardwareAvc;
    }
}
