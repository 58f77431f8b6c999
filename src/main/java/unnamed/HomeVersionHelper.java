package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

/** Which contact home the app shows: version 3 (organisation rows with their entries and fold arrows) when the config turns it on. */
public final class HomeVersionHelper {
    private HomeVersionHelper() {
    }

    public static boolean isV3Enabled() {
        return GaeaConfigInterface.getInstance().getBoolean("contact", "contact_home_v3_enable_android", false, false);
    }
}
