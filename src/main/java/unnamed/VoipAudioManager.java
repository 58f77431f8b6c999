package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * The call's audio route on the device.
 */
public final class VoipAudioManager {
    private VoipAudioManager() {
    }

    /** Plays the call on the loudspeaker (true) or the earpiece (false). */
    public static void setSpeakerphoneOn(Context context, boolean on) {
        AudioManager audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(on);
        }
    }
}
