package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.splash.SplashDataObject;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The realm orgs' start splashes. The splashes the sync channel pushes are kept per org; the org
 * whose splash is shown next is stored in start-up preferences.
 */
public final class RealmSplashManager {

    public static final class Holder {
        public static final RealmSplashManager INSTANCE = new RealmSplashManager();

        private Holder() {
        }
    }

    /** The splashes kept per org. */
    public static final class SplashSource {
        final Map<Long, List<SplashDataObject>> splashes = new ConcurrentHashMap<>();

        public void put(long orgId, List<SplashDataObject> list) {
            splashes.put(orgId, list == null ? new ArrayList<SplashDataObject>() : new ArrayList<>(list));
        }

        public List<SplashDataObject> getSplash(long orgId) {
            List<SplashDataObject> list = splashes.get(orgId);
            return list == null ? Collections.<SplashDataObject>emptyList() : list;
        }

        public void getSplash(long orgId, Callback<List<SplashDataObject>> callback) {
            callback.onSuccess(getSplash(orgId));
        }
    }

    public final SplashSource splashSource = new SplashSource();

    /** Stores which org's splash shows next, and whether it has any. */
    public static void setSplash(long orgId, List<SplashDataObject> splashes, boolean hasMore) {
        PreferenceStore.putLong("PreferenceForAppStart", "realm_splash_org", orgId);
        PreferenceStore.putBoolean("PreferenceForAppStart", "realm_splash_has_more",
                hasMore && splashes != null && !splashes.isEmpty());
    }

    /** Drops empty entries; with valid on, also splashes that have no media. */
    public static List<SplashDataObject> filterSplash(long orgId, boolean valid, List<SplashDataObject> splashes) {
        List<SplashDataObject> result = new ArrayList<>();
        if (splashes != null) {
            for (SplashDataObject splash : splashes) {
                if (splash != null && (!valid || !TextUtils.isEmpty(splash.mediaId))) {
                    result.add(splash);
                }
            }
        }
        return result;
    }

    public static SplashDataObject toSplashData(long orgId, List<SplashDataObject> splashes) {
        return splashes == null || splashes.isEmpty() ? null : splashes.get(0);
    }
}
