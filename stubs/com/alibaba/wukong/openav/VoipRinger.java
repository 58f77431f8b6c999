// Stand-in for the IM engine's VoIP ringer (a sound device): a plain stand-in that tracks whether it rings.
package com.alibaba.wukong.openav;

import android.content.Context;

public class VoipRinger {

    private volatile boolean mRinging;

    public VoipRinger(Context context) {
    }

    public boolean isRinging() {
        return mRinging;
    }

    public void start() {
        mRinging = true;
    }

    public void stop() {
        mRinging = false;
    }
}
