package unnamed;

import android.app.Application;

/**
 * The home tabs of the signed-in user: init() makes its store the one the data center publishes
 * to; initTabs() loads the current org's config again when none was published by then.
 */
final class HomeTabManager {

    private static final HomeTabManager INSTANCE = new HomeTabManager();

    final HomeTabDataStore store = new HomeTabDataStore();

    static HomeTabManager getInstance() {
        return INSTANCE;
    }

    void init(Application application) {
        HomeDataCache.getInstance().dataStore = store;
    }

    void initTabs() {
        if (store.get() == null) {
            HomeDataCache.getInstance().loadAsync(HomeDataKeys.getCurrentOrgId(), "trigger_init");
        }
    }
}
