/*
 * Keeps one process-wide map from page url to app id. setSafeTunnelAppInfoByAppId fills it, and
 * destroyCache empties it.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Which app each page url belongs to, for the pages' secure requests. */
public final class SafeTunnelManager {
    private static final SafeTunnelManager INSTANCE = new SafeTunnelManager();
    /**
     * A concurrent map lets threads set and clear at once. It cannot hold null keys or values,
     * which the setter's check keeps out.
     */
    private final Map<String, String> appIds = new ConcurrentHashMap<>();

    public static SafeTunnelManager getInstance() {
        return INSTANCE;
    }

    public void setSafeTunnelAppInfoByAppId(String url, String appId) {
        if (url != null && appId != null) {
            // A later app id for the same url replaces the earlier one.
            appIds.put(url, appId);
        }
    }

    public void destroyCache() {
        appIds.clear();
    }
}
