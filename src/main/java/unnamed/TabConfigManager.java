/*
 * A single instance whose getStore fetches the DAO from HomeTabDbManager's instance on every call,
 * without caching it.
 */
package unnamed;

/** The home tab configs' store. */
final class TabConfigManager {

    private static final TabConfigManager INSTANCE = new TabConfigManager();

    static TabConfigManager getInstance() {
        return INSTANCE;
    }

    HomeTabDbManager.Dao getStore() {
        return HomeTabDbManager.getInstance().getDao();
    }
}
