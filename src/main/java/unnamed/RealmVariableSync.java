package unnamed;

import com.alibaba.android.rimet.realm.RealmInterface;

/** Asks at start for the variable modules newer than the ones stored, for an online realm user. */
public final class RealmVariableSync {

    private RealmVariableSync() {
    }

    public static void init() {
        if (RealmInterface.getInstance().isOnline()) {
            RealmExtensionManager.InstanceHolder.instance.fetchVariableModules(VariantLogger.getLatestVersion());
        }
    }
}
