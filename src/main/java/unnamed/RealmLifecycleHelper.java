package unnamed;

import com.alibaba.android.rimet.realm.RealmInterface;

/** The realm module's process, ready and logout steps for the state the other managers hold. */
public final class RealmLifecycleHelper {

    private RealmLifecycleHelper() {
    }

    /** Preloads the logo of the theme org shown at start. */
    public static void init() {
        RealmThemeManager manager = RealmThemeManager.InstanceHolder.instance;
        if (manager.currentOrgId != 0L) {
            manager.logoLoader.load(manager.currentOrgId);
        }
    }

    /** Tells the screens that the realm state is in place. */
    public static void onReady() {
        RealmInterface.getInstance().setFlag(0L, false);
    }

    /** Drops what the last user's realm left in memory. */
    public static void onLogout() {
        RealmThemeManager.InstanceHolder.instance.bitmapCache.clear();
        RealmThemeManager.InstanceHolder.instance.currentOrgId = 0L;
        RealmStrategyCenter.Holder.INSTANCE.strategies.clear();
        RealmThemeColorManager.getInstance().colors = null;
    }
}
