package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.media.AudioManager;

/**
 * Whether a phone call is going on, from the audio mode: a call puts the device in call mode.
 */
public class PhoneStatusManager {
    private static PhoneStatusManager instance;

    private final AudioManager audioManager;

    private PhoneStatusManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized PhoneStatusManager getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneStatusManager(context);
        }
        return instance;
    }

    /** Whether the device is in a call (ringing or talking). */
    public boolean isCalling() {
        if (audioManager == null) {
            return false;
        }
        int mode = audioManager.getMode();
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_RINGTONE;
    }

    public boolean hasPhoneCall() {
        return isCalling();
    }
}
