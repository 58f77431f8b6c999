/*
 * Decides from gray keys in the session config whether voice activity detection is on, choosing
 * the keys by Android API level.
 */
package unnamed;

import android.os.Build;

import com.alibaba.android.mozisdk.SessionConfig;

public final class VadCompatUtil {
    public static boolean isVoiceActiveDetectEnabled(SessionConfig config) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below API 21, and again from 21 through 25, a range-specific key must also be true
            // besides the general one; from 26 up, the general key alone decides. On API 23, for
            // example, both the ANDROIDL_TO_ANDROIDN key and the general key must hold.
            return (config.getProperty(SessionConfig.GrayKey.IS_VOICE_ACTIVE_DETECT_ENABLE_BELOW_ANDROIDL) &&
                    config.getProperty(SessionConfig.GrayKey.IS_VOICE_ACTIVE_DETECT_ENABLE));
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return (config.getProperty(SessionConfig.GrayKey.IS_VOICE_ACTIVE_DETECT_ENABLE_ANDROIDL_TO_ANDROIDN) &&
                    config.getProperty(SessionConfig.GrayKey.IS_VOICE_ACTIVE_DETECT_ENABLE));
        return config.getProperty(SessionConfig.GrayKey.IS_VOICE_ACTIVE_DETECT_ENABLE);
    }
}
