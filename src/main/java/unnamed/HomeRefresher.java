package unnamed;

/**
 * The home screen's refresh: while the engine is disabled a refresh is kept, and it runs when the
 * engine is enabled.
 */
final class HomeRefresher {

    private static final HomeRefresher INSTANCE = new HomeRefresher();

    final RefreshEngine refreshEngine = new RefreshEngine();

    static HomeRefresher getInstance() {
        return INSTANCE;
    }

    static final class RefreshEngine {

        private boolean enabled = true;
        private boolean pending;

        synchronized void setEnabled(boolean enabled) {
            this.enabled = enabled;
            if (enabled && pending) {
                refresh();
            }
        }

        synchronized void refresh() {
            pending = !enabled;
            if (enabled) {
                HomeDataCache.getInstance().loadAsync(HomeDataKeys.getCurrentOrgId(), "trigger_refresh");
            }
        }
    }
}
