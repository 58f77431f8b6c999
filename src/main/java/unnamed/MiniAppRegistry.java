/*
 * Keeps one process-wide map from app id to MiniAppInfo; register replaces any earlier entry with
 * the same id, and getAppInfo answers null for a null or unknown id.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The running mini apps by app id. */
public final class MiniAppRegistry {
    private static final MiniAppRegistry INSTANCE = new MiniAppRegistry();
    private final Map<String, MiniAppInfo> apps = new ConcurrentHashMap<>();

    public static MiniAppRegistry getInstance() {
        return INSTANCE;
    }

    public void register(MiniAppInfo info) {
        apps.put(info.appId, info);
    }

    public MiniAppInfo getAppInfo(String appId) {
        return appId == null ? null : apps.get(appId);
    }
}
