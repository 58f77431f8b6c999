package com.alibaba.android.mozisdk.audio;

import android.content.Context;
import android.media.AudioManager;

import com.alibaba.android.mozisdk.conf.AudioType;

/**
 * An audio output route of a call (speaker, receiver, headset ...).
 */
public abstract class AbstractAudioDevice {

    /** Told when the route has been switched to. */
    public interface ActivateCallback {
        void onActivateSuccess(AbstractAudioDevice device);
    }

    protected final Context context;
    protected final AudioType audioType;

    protected AbstractAudioDevice(Context context, AudioType audioType) {
        this.context = context;
        this.audioType = audioType;
    }

    public abstract String getDeviceName();

    public abstract void activate(ActivateCallback callback);

    public abstract void deactivate();

    public AudioType getAudioType() {
        return audioType;
    }

    /** Same as {@link #getAudioType()}. */
    public AudioType e() {
        return audioType;
    }

    /** The audio manager mode used while this route is active. */
    public int getAudioMode() {
        return AudioManager.MODE_IN_COMMUNICATION;
    }

    @Override
    public String toString() {
        return getDeviceName() + "(" + audioType + ")";
    }
}
