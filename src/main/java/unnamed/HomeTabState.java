package unnamed;

/**
 * The home screen's selected tab, by its plugin name; the home screen sets it when a tab is
 * selected.
 */
public final class HomeTabState {

    /** Plugin name of the mini-app tab. */
    public static final String MINI_APP_TAB = "home_miniapp_tabApp";

    private static volatile String currentTab;

    private HomeTabState() {
    }

    public static void setCurrentTab(String pluginName) {
        currentTab = pluginName;
    }

    public static String getCurrentTab() {
        return currentTab;
    }

    public static boolean isMiniAppTab() {
        return MINI_APP_TAB.equals(currentTab);
    }
}
