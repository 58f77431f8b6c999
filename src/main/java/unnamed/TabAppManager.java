package unnamed;

import android.text.TextUtils;

import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The sub apps a container tab has met, by id: those not yet synced to the circle module are
 * pending, the trade ones (type "trade") are kept by id, and the ones the user shows now are
 * visible.
 */
public final class TabAppManager {

    private static final TabAppManager INSTANCE = new TabAppManager();

    final Map<String, IHomeTabApp> appMap = new LinkedHashMap<>();
    final Set<String> pendingApps = new LinkedHashSet<>();
    final Set<String> tradeAppIds = new LinkedHashSet<>();
    private final Set<String> visibleAppIds = new HashSet<>();

    public static TabAppManager getInstance() {
        return INSTANCE;
    }

    /** Records app; an id met for the first time is pending until the next sync. */
    void putApp(IHomeTabApp app) {
        String appId = app == null ? null : app.getAppId();
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        if (!appMap.containsKey(appId)) {
            pendingApps.add(appId);
        }
        appMap.put(appId, app);
        if ("trade".equals(app.getAppType())) {
            tradeAppIds.add(appId);
        }
    }

    void addSelectedApp(IHomeTabApp app) {
        putApp(app);
    }

    void setAppVisible(String appId, boolean visible) {
        if (visible) {
            visibleAppIds.add(appId);
        } else {
            visibleAppIds.remove(appId);
        }
    }

    boolean hasPendingApps() {
        return !pendingApps.isEmpty();
    }

    List<String> toAppIds(List<IHomeTabApp> apps) {
        List<String> ids = new ArrayList<>();
        if (apps != null) {
            for (IHomeTabApp app : apps) {
                if (app != null && app.getAppId() != null) {
                    ids.add(app.getAppId());
                }
            }
        }
        return ids;
    }
}
