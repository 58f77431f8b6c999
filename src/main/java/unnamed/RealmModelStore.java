/*
 * Holds the current user's realm models in memory, stores them as JSON in preferences under a
 * per-uid key, and answers lookups by org id. init or setUserRealmModels sets ready, and reset
 * clears it along with the models. Each reader copies the volatile models field once, so a
 * concurrent replacement cannot change the list in the middle of a lookup. Saving also records the
 * main realm's flagged org id through UserRealmManager.
 */
package unnamed;

import com.alibaba.android.rimet.realm.model.EntRealmModel;
import com.alibaba.android.rimet.realm.model.EntRealmModelsResult;
import com.alibaba.android.rimet.realm.model.EntRealmOrgModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's realm models, kept in memory and stored as JSON per uid ("realm_models_<uid>").
 */
public final class RealmModelStore {

    public static final class InstanceHolder {
        public static RealmModelStore instance = new RealmModelStore();

        private InstanceHolder() {
        }
    }

    private volatile EntRealmModelsResult models;
    private volatile boolean ready;

    private static String key(long uid) {
        return StringUtils.join("realm_models_", String.valueOf(uid));
    }

    /** Loads the stored models of the current user. */
    public void init() {
        // A missing entry leaves models null but still marks the store ready, so ready means
        // loaded, not non-empty.
        String json = PreferenceStore.getString(null, key(VariantLogger.getUid()), null);
        models = json == null ? null : JsonUtils.fromJson(json, EntRealmModelsResult.class);
        ready = true;
    }

    public void reset() {
        models = null;
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void setUserRealmModels(RealmLoginContext loginContext, long uid, EntRealmModelsResult result) {
        models = result;
        ready = true;
        // A null result is written as a null value under the user's key.
        PreferenceStore.putString(null, key(uid), result == null ? null : JsonUtils.toJson(result));
        VariantLogger.log(StringUtils.join("save realm models @", String.valueOf(uid)));
        // the main realm's flagged org, read at the next start before the models are loaded
        EntRealmModel main = getMainRealmModel();
        // Stays 0 when no org of the main realm has flag 1; for example, a null result saves 0.
        long flagOrgId = 0L;
        if (main != null && main.entRealmOrgModels != null) {
            for (EntRealmOrgModel org : main.entRealmOrgModels) {
                if (org != null && org.getOrgFlag() == 1) {
                    flagOrgId = NumberParser.toLong(org.orgId, 0L);
                    break;
                }
            }
        }
        UserRealmManager.saveMainRealmOrgId(flagOrgId);
    }

    /** The realm whose orgs hold the main org id, else the first one. */
    public EntRealmModel getMainRealmModel() {
        EntRealmModelsResult result = models;
        if (result == null || result.entRealmModels == null || result.entRealmModels.isEmpty()) {
            return null;
        }
        // An id of 0, or an id that no realm contains, falls back to the first realm in the list.
        long mainOrgId = NumberParser.toLong(result.mainOrgId, 0L);
        EntRealmModel main = mainOrgId == 0L ? null : getRealmModel(mainOrgId);
        return main != null ? main : result.entRealmModels.get(0);
    }

    public EntRealmModel getRealmModel(long orgId) {
        EntRealmModelsResult result = models;
        if (result == null || result.entRealmModels == null) {
            return null;
        }
        for (EntRealmModel model : result.entRealmModels) {
            // When several realms list the same org, the first one in the list wins.
            if (model != null && findOrg(model, orgId) != null) {
                return model;
            }
        }
        return null;
    }

    public EntRealmOrgModel getRealmOrgModel(long orgId) {
        EntRealmModel model = getRealmModel(orgId);
        return model == null ? null : findOrg(model, orgId);
    }

    public List<Long> getRealmOrgIdList() {
        List<Long> ids = new ArrayList<>();
        EntRealmModelsResult result = models;
        if (result != null && result.entRealmModels != null) {
            for (EntRealmModel model : result.entRealmModels) {
                if (model == null || model.entRealmOrgModels == null) {
                    continue;
                }
                for (EntRealmOrgModel org : model.entRealmOrgModels) {
                    // Ids are added as stored; only null entries and null ids are skipped.
                    if (org != null && org.orgId != null) {
                        ids.add(org.orgId);
                    }
                }
            }
        }
        return ids;
    }

    /**
     * Returns the first org whose id equals orgId, or null when the model has no org list.
     */
    private static EntRealmOrgModel findOrg(EntRealmModel model, long orgId) {
        if (model.entRealmOrgModels == null) {
            return null;
        }
        for (EntRealmOrgModel org : model.entRealmOrgModels) {
            if (org != null && NumberParser.toLong(org.orgId, 0L) == orgId) {
                return org;
            }
        }
        return null;
    }
}
