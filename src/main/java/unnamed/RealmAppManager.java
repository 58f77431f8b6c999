/*
 * Keeps each realm org's app result in a concurrent map keyed by org id, mirrored to preferences
 * as one JSON entry per org plus a comma-joined list of the org ids. load rebuilds the map from
 * that list. The sync methods store a server result, rewriting its JSON and the id list. Readers
 * use hasValidApps or loadApps; refreshApps first re-requests the global config and then answers
 * from the map.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rimet.realm.model.RealmAppOrgModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The realm orgs' apps (shortcut bar and custom jump apps), kept per org and stored as JSON
 * ("realm_apps_<orgId>"); the org ids are listed under "realm_app_orgs".
 */
public final class RealmAppManager {

    public static final class InstanceHolder {
        public static RealmAppManager instance = new RealmAppManager();

        private InstanceHolder() {
        }
    }

    /**
     * Keys are org ids; neither load nor save puts an org id of 0 here.
     */
    final Map<Long, RealmAppResult> apps = new ConcurrentHashMap<>();

    /**
     * For example, org 42 gives "realm_apps_42".
     */
    private static String key(long orgId) {
        return StringUtils.join("realm_apps_", String.valueOf(orgId));
    }

    /** Reloads the stored apps of every org listed. */
    public void load() {
        // Cleared first, so orgs that are no longer in the stored list do not linger.
        apps.clear();
        String orgs = PreferenceStore.getString(null, "realm_app_orgs", "");
        // For example, "42,7," splits into "42" and "7", because Java drops the trailing empty
        // piece; an empty stored list gives one empty piece.
        for (String org : orgs.split(",")) {
            long orgId = NumberParser.toLong(org, 0L);
            // An id that parses to 0 reads no JSON, and an org with no stored JSON, or with JSON
            // that gives null, is skipped.
            String json = orgId == 0L ? null : PreferenceStore.getString(null, key(orgId), null);
            RealmAppResult result = json == null ? null : JsonUtils.fromJson(json, RealmAppResult.class);
            if (result != null) {
                apps.put(orgId, result);
            }
        }
    }

    private void save(RealmAppResult result) {
        if (result == null || result.appOrgModel == null) {
            return;
        }
        // The org id comes from the model and is parsed; one that parses to 0 is not stored.
        long orgId = NumberParser.toLong(result.appOrgModel.orgId, 0L);
        if (orgId == 0L) {
            return;
        }
        // The map is updated before the id list is rebuilt, so the new org appears in the list.
        apps.put(orgId, result);
        PreferenceStore.putString(null, key(orgId), JsonUtils.toJson(result));
        StringBuilder orgs = new StringBuilder();
        // Every kept org is written, not just this one, each followed by a comma, e.g. "42,7,";
        // the order follows the map's iteration.
        for (Long id : apps.keySet()) {
            orgs.append(id).append(',');
        }
        PreferenceStore.putString(null, "realm_app_orgs", orgs.toString());
    }

    public boolean hasValidApps(long orgId) {
        RealmAppResult result = apps.get(orgId);
        RealmAppOrgModel model = result == null ? null : result.appOrgModel;
        // True only when the org's result has a non-empty list of app ids.
        return model != null && model.appIds != null && !model.appIds.isEmpty();
    }

    /** Answers the kept apps of the org; an org with none answers null. */
    public void loadApps(long orgId, LoadCallback callback) {
        // Answers at once on the calling thread; an unknown org gives null, and the callback must
        // not be null.
        callback.onLoadSuccess(apps.get(orgId));
    }

    /** Takes the org's apps from the global config again, then answers the kept ones. */
    public void refreshApps(final long orgId, final ApiEventListener listener) {
        RealmGlobalConfigManager.getInstance().requestGlobalConfig(new ApiEventListener<Boolean>() {
            @Override
            public void onDataReceived(Boolean data) {
                // The Boolean result is not looked at: the listener gets the map's current entry
                // for the org, which may be null.
                listener.onDataReceived(apps.get(orgId));
            }

            @Override
            public void onException(String code, String reason) {
                listener.onException(code, reason);
            }

            @Override
            public void onProgress(Boolean data, int progress) {
            }
        });
    }

    public void syncShortcutApps(RealmLoginContext loginContext, boolean needPush, RealmAppResult result, ApiEventListener listener) {
        // The result is stored before the listener hears of it; a result that save skips still
        // reaches the listener.
        save(result);
        if (listener != null) {
            listener.onDataReceived(result);
        }
    }

    public void syncCustomJumpApps(RealmLoginContext loginContext, RealmAppResult result) {
        save(result);
    }
}
