package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;

/** Gray-release switches: features turned on for some users first. Off unless set. */
public final class GrayConfigKeys {
    static final String ENTER_BACKGROUND_TIPS = "gray_enter_background_tips";

    private GrayConfigKeys() {
    }

    /** Whether a tip shows when the app goes to the background. */
    public static boolean isEnterBackgroundTipsEnabled() {
        return FeatureConfig.getBoolean(ENTER_BACKGROUND_TIPS, false);
    }

    /** Whether mini apps get the locale fix after a language change (remote config, default on). */
    public static boolean isFixLightAppLocaleChangedEnabled() {
        return GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.GENERAL.getValue(),
                "fix_light_app_locale_changed_android", true);
    }

    /** Whether the QR scanner's memory is watched for OOM (remote config, default off). */
    public static boolean isScanOomErrorEnabled() {
        return GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.GENERAL.getValue(),
                "scan_oom_error_enable_android", false);
    }

    /** The OOM alarm thresholds as JSON (remote config). */
    public static String getOomAlarmThreshold() {
        return GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.GENERAL.getValue(),
                "oom_alarm_threshold_android", "{\"enable\":true,\"warn\":3,\"error\":5}");
    }

    /** Whether images are cached in internal storage (remote config, default on). */
    public static boolean isImageInternalCacheEnabled() {
        return GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.GENERAL.getValue(),
                "enable_img_internal_cache_android", true);
    }

    /** Whether the IM engine takes the device id from the app (remote config, default on). */
    public static boolean isDidOptGray() {
        return GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.IM.getValue(),
                "auth_did_opt_android", true);
    }
}
