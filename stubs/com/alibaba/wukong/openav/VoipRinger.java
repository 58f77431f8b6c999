// Stand-in for the IM engine's VoIP ringer (a sound device): a plain stand-in that tracks whether it rings.
package com.alibaba.wukong.openav;

import android.content.Context;

public class VoipRinger {

    private volatile boolean mRinging;
    private volatile int mSource;
    private volatile int mVibrateFlag;

    public VoipRinger(Context context) {
    }

    public boolean isRinging() {
        return mRinging;
    }

    public void start() {
        mRinging = true;
    }

    /**
     * Rings with the given sound source and vibration: {@code loop} repeats the sound,
     * {@code modeRing} follows the phone's ring mode, {@code forcePlay} rings even when it is silent.
     */
    public void start(int source, int vibrateFlag, boolean loop, boolean modeRing, boolean forcePlay) {
        mSource = source;
        mVibrateFlag = vibrateFlag;
        start();
    }

    /** The sound source of the last start with one (0 before). */
    public int getSource() {
        return mSource;
    }

    public int getVibrateFlag() {
        return mVibrateFlag;
    }

    public void stop() {
        mRinging = false;
    }
}
