package com.alibaba.android.mozisdk.audio;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.AudioType;

/**
 * Watches for the audio devices of one kind (Bluetooth headsets ...) that a call could route to.
 */
public abstract class AbstractAudioDeviceDetector {

    protected final Context context;
    private final AudioType audioType;

    protected AbstractAudioDeviceDetector(Context context, AudioType audioType) {
        this.context = context;
        this.audioType = audioType;
    }

    /** The kind of device this detector looks for. */
    public AudioType getAudioType() {
        return audioType;
    }
}
