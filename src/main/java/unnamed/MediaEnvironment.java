package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * The device's media set-up for a call of the previous engine: prepare() puts the audio into
 * communication mode.
 */
public final class MediaEnvironment {
    private final Context context;

    private MediaEnvironment(Context context) {
        this.context = context;
    }

    public static MediaEnvironment with(Context context) {
        return new MediaEnvironment(context);
    }

    public void prepare() {
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }
}
