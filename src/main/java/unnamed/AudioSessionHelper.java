/*
 * Holds voice-call audio focus for the whole process through one lazily built instance. acquire
 * asks for full gain on the voice-call stream and records whether it was granted, and release
 * gives the focus up. The focused flag makes a repeated acquire or release do nothing until the
 * other one has run.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * The audio focus a call holds while it runs, so other apps' sound pauses for it.
 */
public final class AudioSessionHelper {
    private static volatile AudioSessionHelper instance;
    private final AudioManager audioManager;
    /**
     * The same listener object has to be passed to both requestAudioFocus and abandonAudioFocus,
     * so it is kept as a field; focus changes it hears are ignored.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };
    private boolean focused;

    private AudioSessionHelper(Context context) {
        // The application context is used so that the singleton never holds on to an activity.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static AudioSessionHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioSessionHelper.class) {
                if (instance == null) {
                    instance = new AudioSessionHelper(context);
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    public synchronized void acquire() {
        if (!focused && audioManager != null) {
            focused = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }

    @SuppressWarnings("deprecation")
    public synchronized void release() {
        if (focused && audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
            focused = false;
        }
    }
}
