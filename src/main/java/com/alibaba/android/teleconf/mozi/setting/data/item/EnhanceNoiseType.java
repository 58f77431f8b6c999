package com.alibaba.android.teleconf.mozi.setting.data.item;

/**
 * Noise suppression to restore when music mode is closed (the value goes to the audio service).
 */
public enum EnhanceNoiseType {
    CLOSE(0);

    public final int value;

    EnhanceNoiseType(int value) {
        this.value = value;
    }
}
