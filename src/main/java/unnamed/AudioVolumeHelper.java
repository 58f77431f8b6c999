/*
 * Wraps AudioManager reads and writes of the voice-call stream volume, the audio mode and the
 * microphone mute state so that neither a null manager nor a RuntimeException reaches the caller.
 * Reads fall back to 0, MODE_NORMAL or false. Writes are skipped when the manager is null, and a
 * failure is logged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/** Voice-call volume and audio mode, failing quietly where the system refuses. */
public final class AudioVolumeHelper {

    private AudioVolumeHelper() {
    }

    public static int getVolume(AudioManager audioManager) {
        try {
            // A null manager and a failed query both read as volume 0.
            return audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static void setVolume(AudioManager audioManager, int volume) {
        try {
            if (audioManager != null) {
                // Flags 0 means the change shows no volume UI and plays no sound.
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
            }
        } catch (RuntimeException e) {
            Logger.log("AudioVolumeHelper", "setVolume failed: " + e);
        }
    }

    public static int getAudioMode(AudioManager audioManager) {
        try {
            return audioManager == null ? AudioManager.MODE_NORMAL : audioManager.getMode();
        } catch (RuntimeException e) {
            return AudioManager.MODE_NORMAL;
        }
    }

    public static void setAudioMode(AudioManager audioManager, int mode) {
        try {
            if (audioManager != null) {
                audioManager.setMode(mode);
            }
        } catch (RuntimeException e) {
            Logger.log("AudioVolumeHelper", "setAudioMode failed: " + e);
        }
    }

    /**
     * Another name for setAudioMode, with the same null and failure handling.
     */
    public static void setMode(AudioManager audioManager, int mode) {
        setAudioMode(audioManager, mode);
    }

    public static boolean isSystemMicMuted(Context context) {
        // A null context gives a null manager, so the result is false.
        AudioManager audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        try {
            return audioManager != null && audioManager.isMicrophoneMute();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
