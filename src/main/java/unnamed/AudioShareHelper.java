package unnamed;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.mozi.client.screencast.McsScreenCaster;

/**
 * Whether a session may share the device's audio with its screen: the device can capture it and
 * the session's switch is on.
 */
public final class AudioShareHelper {
    private AudioShareHelper() {
    }

    public static boolean isAudioShareEnabled(IConfSession session) {
        return McsScreenCaster.isAudioShareSupported() && session != null
                && session.getSessionConfig().getProperty(SessionConfig.GrayKey.ENABLE_AUDIO_SHARE);
    }
}
