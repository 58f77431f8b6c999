// Stand-in for the live-video SDK's stream pusher (a camera/encoder device): a plain stand-in that keeps
// the beauty switch. Short names are the callers': a(on) sets it, c() reads it.
package com.taobao.anchor;

public class PushInstance {

    private volatile boolean mBeauty;

    public void a(boolean beautyOn) {
        mBeauty = beautyOn;
    }

    public boolean c() {
        return mBeauty;
    }
}
