package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

/** The light-app runtime's switches. */
public final class LightAppSwitchUtils {
    private LightAppSwitchUtils() {
    }

    /** An immersive sheet asks its page (not the web view) whether it can still scroll up. */
    public static boolean useDelegateScrollCheck() {
        return GaeaConfigInterface.getInstance().getBoolean("lightapp", "immerse_delegate_scroll_check_android", false);
    }
}
