package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

/**
 * Remote switches of the conference pages (module "conf"), off unless the config turns them on.
 */
public final class TeleConfSwitches {

    private TeleConfSwitches() {
    }

    private static boolean get(String key, boolean defaultValue) {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", key, defaultValue);
    }

    /** The log-collecting ("lighting") button on the meeting page. */
    public static boolean isConfLightingCaptureEnabled() {
        return get("enable_conf_lighting_capture", true);
    }

    public static boolean isPadConfLayoutOptimizeEnabled() {
        return get("enable_pad_conf_layout_optimize", false);
    }

    public static boolean isTipPopupLazyCreateViewEnabled() {
        return get("enable_tip_popup_lazy_create_view", false);
    }
}
