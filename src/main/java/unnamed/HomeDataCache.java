package unnamed;

/** The one home tab data center of the app. */
final class HomeDataCache {

    private static final HomeTabDataCenter INSTANCE = new HomeTabDataCenter();

    private HomeDataCache() {
    }

    static HomeTabDataCenter getInstance() {
        return INSTANCE;
    }
}
