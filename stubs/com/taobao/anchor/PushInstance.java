// Stand-in for the live-video SDK's stream pusher (a camera/encoder device): a plain stand-in that keeps
// the beauty switch and whether it pushes the screen instead of the camera. Short names are the callers': a(on) sets it, c() reads it.
package com.taobao.anchor;

public class PushInstance {

    private volatile boolean mBeauty;

    public void a(boolean beautyOn) {
        mBeauty = beautyOn;
    }

    public boolean c() {
        return mBeauty;
    }

    private volatile boolean mScreencasting;

    public boolean isScreencasting() {
        return mScreencasting;
    }

    public void setScreencasting(boolean screencasting) {
        mScreencasting = screencasting;
    }
}
