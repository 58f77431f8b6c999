package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The realm org's config values as one map (a copy of the realm config kept). */
public final class RealmStrategyManager {
    private static final RealmStrategyManager INSTANCE = new RealmStrategyManager();

    private volatile boolean initialized;

    public static RealmStrategyManager getInstance() {
        return INSTANCE;
    }

    /** Loads the realm strategies once per process. */
    public void init() {
        if (!initialized) {
            initialized = true;
            RealmStrategyCenter.Holder.INSTANCE.loadStrategies();
        }
    }

    public void requestConfigMap(long orgId, StrategyResultListener listener) {
        if (orgId <= 0L) {
            listener.onException("", "not realm user");
            return;
        }
        listener.onResult(new HashMap<>(RealmConfigStore.InstanceHolder.instance.values));
    }
}
