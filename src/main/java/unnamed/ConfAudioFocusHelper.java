package unnamed;

import com.alibaba.android.dingtalkbase.audio.AudioFocusManager;

/**
 * The meeting's hold on the app's audio focus: a loss to another of the app's sounds and the
 * meeting's own giving back are logged with the meeting.
 */
public final class ConfAudioFocusHelper {
    private static final ConfAudioFocusHelper INSTANCE = new ConfAudioFocusHelper();

    public final AudioFocusManager.AudioFocusLoseListener focusLoseListener = new AudioFocusManager.AudioFocusLoseListener() {
        @Override
        public void onFocusLose(String tag) {
            Logger.log("ConfAudioFocusHelper", "audio focus lost to " + tag);
        }
    };

    private ConfAudioFocusHelper() {
    }

    public static ConfAudioFocusHelper getInstance() {
        return INSTANCE;
    }

    public static void onFocusAbandoned() {
        Logger.log("ConfAudioFocusHelper", "audio focus given back");
    }
}
