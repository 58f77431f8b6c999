package unnamed;

import com.alibaba.lightapp.runtime.fragment.AppInfoLoadedEntity;

/** The details of the web app whose page is open. */
public final class AppInfoManager {
    private static final AppInfoManager INSTANCE = new AppInfoManager();

    public AppInfoLoadedEntity currentAppInfo;

    public static AppInfoManager getInstance() {
        return INSTANCE;
    }

    /** Starts the page's app info from the ids in its url; Long.MAX_VALUE is an unknown id. */
    public void initAppInfo(String url, long appId, long agentId, boolean fromCache) {
        AppInfoLoadedEntity entity = new AppInfoLoadedEntity();
        entity.url = url;
        entity.appId = appId;
        entity.agentId = agentId;
        currentAppInfo = entity;
    }

    public void onAppInfoLoaded(AppInfoLoadedEntity entity) {
        if (entity != null) {
            currentAppInfo = entity;
        }
    }
}
