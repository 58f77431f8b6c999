/*
 * Switches the speakerphone on or off through the system audio service, and does nothing when the
 * context or the service is missing.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

/** Routes call audio between the loudspeaker and the earpiece/headset. */
public final class AudioRouteUtil {
    private AudioRouteUtil() {
    }

    public static void setSpeakerphoneOn(Context context, boolean on) {
        if (context == null) {
            return;
        }
        // The service is looked up again on each call rather than kept.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(on);
        }
    }
}
