// Stand-in for the Doraemon extended audio engine: the plain audio stand-in plus the output stream type.
package com.alibaba.doraemon.audio;

import android.media.AudioManager;

public class AudioMagicianEx extends AudioMagician {

    public static final String AUDIOEX_ARTIFACT = "AUDIOEX";

    private volatile int mStreamType = AudioManager.STREAM_MUSIC;

    public void setPlayStreamType(int streamType) {
        this.mStreamType = streamType;
    }

    public int getPlayStreamType() {
        return mStreamType;
    }
}
