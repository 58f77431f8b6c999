/*
 * Click handler for the notice: it closes the dialog, then asks the audio service of the context
 * it was built with to clear the system-wide microphone mute.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;

/** "Unmute" on the system-microphone notice: turns the system microphone back on. */
public final class MicUnmuteConfirmListener implements DialogInterface.OnClickListener {

    private final Context context;

    public MicUnmuteConfirmListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // getSystemService may answer null; the dialog still closes, but the mute stays as it was.
        if (audioManager != null) {
            audioManager.setMicrophoneMute(false);
        }
    }
}
