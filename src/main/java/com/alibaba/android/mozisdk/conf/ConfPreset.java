package com.alibaba.android.mozisdk.conf;

/**
 * Media state chosen before a call starts: whether mic and camera open on join.
 */
public class ConfPreset {
    private boolean micOpen = true;
    private boolean cameraOpen = true;

    public boolean isMicOpen() {
        return micOpen;
    }

    public void setMicOpen(boolean open) {
        this.micOpen = open;
    }

    public boolean isCameraOpen() {
        return cameraOpen;
    }

    public void setCameraOpen(boolean open) {
        this.cameraOpen = open;
    }

    /** The audio output to join with; null keeps the session's own choice. */
    private AudioType audioType;

    public AudioType getAudioType() {
        return audioType;
    }

    public void setAudioType(AudioType type) {
        this.audioType = type;
    }

    /** The camera to open: front (the default) or back. */
    private boolean cameraFront = true;

    public boolean isCameraFront() {
        return cameraFront;
    }

    public void setCameraFront(boolean front) {
        this.cameraFront = front;
    }
}
