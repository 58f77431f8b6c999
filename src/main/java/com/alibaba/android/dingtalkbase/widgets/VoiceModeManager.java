package com.alibaba.android.dingtalkbase.widgets;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * Where voice plays now: the earpiece while the audio is routed to it (in communication mode with
 * the speaker off), otherwise the speaker.
 */
public class VoiceModeManager {

    public enum VoiceMode {
        Speaker, EarPhone;
    }

    public static VoiceMode getVoiceMode(Activity activity) {
        AudioManager audioManager = activity == null ? null
                : (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION
                && !audioManager.isSpeakerphoneOn()) {
            return VoiceMode.EarPhone;
        }
        return VoiceMode.Speaker;
    }
}
