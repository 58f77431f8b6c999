/*
 * Rebuilds the strategy table from the config's strategy list on each load, keyed by type and
 * scene joined with "#". Lookups are answered only for the org read at load time.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.rimet.realm.strategy.RealmStrategyModel;
import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The strategies of the current realm org, read from the realm config's "strategy_list" (a JSON
 * list of strategies), kept by type and scene.
 */
public final class RealmStrategyCenter {

    public static final class Holder {
        public static final RealmStrategyCenter INSTANCE = new RealmStrategyCenter();

        private Holder() {
        }
    }

    final Map<String, RealmStrategyModel> strategies = new ConcurrentHashMap<>();
    volatile long orgId;

    public void loadStrategies() {
        // Clearing first means an empty list leaves no strategies from an earlier load.
        strategies.clear();
        // The org recorded here decides which lookups getStrategy answers.
        orgId = PreferenceStore.getLong("PreferenceForAppStart", "sp_main_realm_flag_orgid");
        String json = RealmConfigStore.InstanceHolder.instance.getString(3, "strategy_list", null);
        List<RealmStrategyModel> list = TextUtils.isEmpty(json) ? null
                : JsonUtils.parseObject(json, new TypeReference<List<RealmStrategyModel>>() {
        });
        if (list != null) {
            for (RealmStrategyModel model : list) {
                if (model != null) {
                    // A later entry with the same type and scene replaces an earlier one, so two
                    // "a#b" entries keep the last.
                    strategies.put(StringUtils.join(model.type, "#", model.scene), model);
                }
            }
        }
        VariantLogger.log("strategy", StringUtils.join("strategies loaded: ", String.valueOf(strategies.size())));
    }

    public RealmStrategyModel getStrategy(long orgId, String type, String scene) {
        // A lookup for any org other than the one loaded gets null.
        if (orgId != this.orgId) {
            return null;
        }
        return strategies.get(StringUtils.join(type, "#", scene));
    }
}
