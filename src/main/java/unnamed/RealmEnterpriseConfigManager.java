package unnamed;

import com.alibaba.android.dingtalk.userbase.ICustomEntryConfigInterceptor;

import java.io.File;

import org.json.JSONObject;

/**
 * The enterprise config of the super realm's function org: a JSON file fetched by media id and kept
 * per org; the contact module reads entries through the interceptor.
 */
public final class RealmEnterpriseConfigManager {

    public static final class Holder {
        public static final RealmEnterpriseConfigManager INSTANCE = new RealmEnterpriseConfigManager();

        private Holder() {
        }
    }

    public volatile JSONObject config;
    public final RealmMediaLoader mediaLoader = new RealmMediaLoader("enterprise_config");
    public final ICustomEntryConfigInterceptor entryConfigInterceptor = new ICustomEntryConfigInterceptor() {
    };

    /** Reads the org's fetched config. */
    public void loadConfig(long orgId) {
        File file = new File(mediaLoader.dir(orgId), "config.json");
        config = file.exists() ? RealmMediaLoader.readJson(file) : null;
    }

    /** Reads the config of the stored function org. */
    public void applyConfig() {
        loadConfig(PreferenceStore.getLong(null, "domain_function_org_id"));
    }
}
