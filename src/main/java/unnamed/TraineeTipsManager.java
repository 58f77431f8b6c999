package unnamed;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.rimet.realm.model.EntRealmTraineeTipsModel;
import com.alibaba.android.rimet.realm.trail.EntRealmTraineeTipsModelResult;

/**
 * The trainee tips of the user's realm orgs, stored as JSON ("realm_trainee_tips"); a tip shown
 * and closed is marked under its org's key.
 */
public final class TraineeTipsManager {

    private TraineeTipsManager() {
    }

    public static String getTipsKey(long orgId) {
        return StringUtils.join("realm_trainee_tips_", String.valueOf(orgId));
    }

    public static EntRealmTraineeTipsModelResult getTipsResult() {
        String json = PreferenceStore.getString(null, "realm_trainee_tips", null);
        return json == null ? null : JsonUtils.fromJson(json, EntRealmTraineeTipsModelResult.class);
    }

    public static EntRealmTraineeTipsModel getTips(long orgId) {
        EntRealmTraineeTipsModelResult result = getTipsResult();
        if (result == null || result.tipsModels == null) {
            return null;
        }
        for (EntRealmTraineeTipsModel model : result.tipsModels) {
            if (model != null && NumberParser.toLong(model.orgId, 0L) == orgId) {
                return model;
            }
        }
        return null;
    }

    /** Keeps the tips; a null result keeps nothing new. With notify on, screens are told. */
    public static void apply(EntRealmTraineeTipsModelResult result, boolean notify) {
        if (result != null) {
            PreferenceStore.putString(null, "realm_trainee_tips", JsonUtils.toJson(result));
        }
        if (notify) {
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext())
                    .sendBroadcast(new Intent("action_trail_tip_update"));
        }
    }

    public static void updateTips(EntRealmTraineeTipsModelResult result, boolean notify) {
        apply(result, notify);
    }
}
