/*
 * getAudioRegulator builds a fresh AudioRegulator on each call. Each regulator snapshots the audio
 * mode and speakerphone state when it is constructed. switchToSpeaker and switchToEarphone change
 * both settings, and reset writes the snapshot back. Create the regulator before switching, since
 * one created later would snapshot the switched state.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.media.AudioManager;

/**
 * Routes voice playback to the speaker or the earpiece.
 */
public class AudioRegulatorManager {

    public static class AudioRegulator {
        private final AudioManager audioManager;
        private final int originalMode;
        private final boolean originalSpeaker;

        /**
         * Without an AudioManager the snapshot is normal mode with the speaker off, and every
         * method below does nothing.
         */
        AudioRegulator(Context context) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            originalMode = audioManager == null ? AudioManager.MODE_NORMAL : audioManager.getMode();
            originalSpeaker = audioManager != null && audioManager.isSpeakerphoneOn();
        }

        /** Plays through the speaker; inCall keeps the communication mode. */
        public void switchToSpeaker(boolean inCall) {
            if (audioManager == null) {
                return;
            }
            audioManager.setMode(inCall ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }

        /** Plays through the earpiece. */
        public void switchToEarphone(boolean inCall) {
            if (audioManager == null) {
                return;
            }
            // Earpiece routing always uses communication mode, whatever inCall is.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
        }

        /** Puts the routing back as it was. */
        public void reset() {
            if (audioManager == null) {
                return;
            }
            audioManager.setMode(originalMode);
            audioManager.setSpeakerphoneOn(originalSpeaker);
        }
    }

    public static AudioRegulator getAudioRegulator(Context context) {
        return new AudioRegulator(context);
    }
}
