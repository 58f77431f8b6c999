package unnamed;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

/** Remote switch: the calendar's pages put their entries in the action bar menu. */
public final class MenuFeatureChecker {
    private static final MenuFeatureChecker INSTANCE = new MenuFeatureChecker();

    public static MenuFeatureChecker getInstance() {
        return INSTANCE;
    }

    public static boolean isMenuEnabled() {
        return MainModuleInterface.getInstance().getConfigBoolean("calendar", "calendar_menu_enable", true);
    }
}
