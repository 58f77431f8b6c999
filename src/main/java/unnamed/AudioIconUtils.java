package unnamed;

import com.alibaba.android.mozisdk.conf.AudioType;

/** The icon of an audio route (the speaker by default), as the audio switch shows it. */
public final class AudioIconUtils {

    private AudioIconUtils() {
    }

    /** filled asks for the solid form; the placeholder icons have one form. */
    public static int getIconResId(AudioType type, boolean filled) {
        if (type == null) {
            return R.string.conf_ui_audio_speaker;
        }
        switch (type) {
            case Receiver:
                return R.string.icon_mobilephone;
            case WiredHeadset:
                return R.string.icon_headset_line;
            case Bluetooth:
            case A2dp:
                return R.string.conf_ui_audio_bluetooth;
            default:
                return R.string.conf_ui_audio_speaker;
        }
    }
}
