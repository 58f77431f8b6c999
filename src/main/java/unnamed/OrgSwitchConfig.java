/*
 * Holds per-organisation feature switches and string configuration values parsed from a JSON
 * string kept in preferences, and answers lookups for them. loadConfig fills two maps keyed by
 * buildConfigKey, plus a local key for each switch that is on anywhere, and then sends a local
 * broadcast. Lookups check a global entry first. After that they check either the specific
 * organisation or, for the overloads without an organisation, a default derived lazily from the
 * visible organisations and cached in the same maps. One shared instance is created on first
 * access and kept until clearInstance.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.doraemon.Doraemon;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrgSwitchConfig {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile OrgSwitchConfig mInstance = null;
    /**
     * Switch states keyed as key_<switch>_<org>, key_<switch>_default or key_<switch>_local.
     * ConcurrentHashMap lets lookups and the lazy caching of defaults run without external
     * locking.
     */
    private Map<String, Boolean> mValues = new ConcurrentHashMap();
    /**
     * String configuration values, using the same key scheme as the switch map.
     */
    public Map<String, String> configValues = new ConcurrentHashMap();

    private OrgSwitchConfig(boolean needReloadConfig) {
        if (needReloadConfig) {
            loadConfig();
        }
    }

    public static OrgSwitchConfig getInstance() {
        return getInstance(true);
    }

    /**
     * The flag matters only for the call that creates the instance. Once an instance exists it is
     * returned as is, and no reload happens.
     */
    public static OrgSwitchConfig getInstance(boolean needReloadConfig) {
        if (mInstance == null) {
            synchronized (OrgSwitchConfig.class) {
                if (mInstance == null) {
                    mInstance = new OrgSwitchConfig(needReloadConfig);
                }
            }
        }
        return mInstance;
    }

    /**
     * After this, the next getInstance call builds a fresh instance; the no-argument overload also
     * reloads it.
     */
    public static void clearInstance() {
        mInstance = null;
        ProfileLogger.debug("clear");
    }

    private OrgSwitchConfig() {
        this(true);
    }

    public final void loadConfig() {
        // Both maps are cleared first, so a reload also drops cached default and local entries,
        // and they are recomputed on the next lookup.
        mValues.clear();
        configValues.clear();
        ProfileLogger.debug("parseData,encrypt_uid=%d", AppContextHolder.getInstance().account.getCurrentUid() - 111156789L);
        String data = PreferenceHelper.getString("pref_key_org_config_data");
        // Empty data or unparsable JSON leaves both maps empty and sends no broadcast. The
        // broadcast follows only a successful parse.
        if (TextUtils.isEmpty(data)) {
            ProfileLogger.debug("switchData is empty");
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
                ProfileLogger.debug(StringUtils.concat("JSONException:"
                        , e.getMessage(), ",data:", data));
            }
            if (jsonObject == null) {
                ProfileLogger.debug("jsonObject is null");
            } else {
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    // Top-level keys are organisation keys. A top-level key named global produces
                    // the global entries that every lookup checks first.
                    String key = iterator.next(); // orgId
                    JSONObject orgJsonData = jsonObject.optJSONObject(key);
                    parseOrgConfig(
                            key, orgJsonData
                    );
                }
                sendConfigReadyBroadcast();
            }
        }
    }

    private void parseOrgConfig(String orgIdKey, JSONObject orgJsonData) {
        if (orgJsonData == null) {
            ProfileLogger.debug("orgJsonData is null");
            return;
        }

        Iterator<String> iterator = orgJsonData.keys();
        while (iterator.hasNext()) {
            String switchKey = iterator.next();
            Object value = orgJsonData.opt(switchKey);
            // Boolean values are taken as they are. The strings true and false (in any case) and 1
            // and 0 are converted. Any other value is treated as a configuration entry instead of
            // a switch.
            Boolean isOpen = null;
            if (value instanceof Boolean) {
                isOpen = (Boolean) value;
            } else  if (value instanceof String) {
                String v = (String) value;
                if ("true".equalsIgnoreCase(v) || "1".equals(v)) {
                    isOpen = true;
                } else if ("false".equalsIgnoreCase(v) || "0".equals(v)) {
                    isOpen = false;
                }
            }

            if (isOpen != null) {
                mValues.put(buildConfigKey(switchKey, orgIdKey), isOpen);
                // The local key is set to true by any organisation with the switch on and is never
                // set to false, so it means the switch is on in at least one organisation.
                if (isOpen) {
                    mValues.put(localKey(switchKey), true);
                }
            } else {
                // A non-switch entry is read as an object whose v field holds the value. Entries
                // without a non-empty v are dropped. Example: switch key k under organisation 12
                // with v = abc stores key_k_12 mapped to abc.
                JSONObject config = JsonParser.getJSONObject(orgJsonData, switchKey);
                String v = config != null ? config.optString("v") : null;
                if (!TextUtils.isEmpty(v)) {
                    configValues.put(buildConfigKey(switchKey, orgIdKey), v);
                }
            }
        }
    }

    private static void sendConfigReadyBroadcast() {
        Application context = AppContextHolder.getInstance().getApplication();
        Intent intent = new Intent("action_config_switch_key_ready");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The default is true when any visible organisation with a positive id has the switch on, and
     * false otherwise. With no visible organisations nothing is stored, so isSwitchOn falls back
     * to the local key.
     */
    private void resolveDefaultSwitch(String switchKey) {
        VisibleOrgProvider.getInstance();
        List<Long> orgIdList = VisibleOrgProvider.getOrgIdList(false);

        if (orgIdList.size() <= 0) {
            ProfileLogger.debug("===orgIdList==null===");
            return;
        }

        for (long orgId : orgIdList) {
            if (orgId <= 0) {
                ProfileLogger.debug("===orgId==<=0===");
                continue;
            }
            Boolean orgSwitch = mValues.get(
                    buildConfigKey(switchKey, String.valueOf(orgId))
            );
            if (NumberParser.toBoolean(orgSwitch, false)) {
                mValues.put(defaultKey(switchKey), true);
                return;
            }
        }

        mValues.put(defaultKey(switchKey), false);
    }

    @Deprecated
    public final boolean isSwitchOn(String key, boolean defaultValue) {
        // In debug or gray running mode, the presence of the test organisation among the visible
        // ones turns every switch on.
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG || Doraemon.getRunningMode() == Doraemon.MODE_GRAY) {
            if (hasTestOrg()) {
                return true;
            }
        }

        String key2 = buildConfigKey(key, "global");
        if (mValues.containsKey(key2)) {
            boolean res = NumberParser.toBoolean(mValues.get(key2), false);
            SwitchUsageRecorder.INSTANCE.recordSwitch("", key, res, defaultValue, null);
            return res;
        }
        // A true default returns true before any per-organisation lookup, so without a global
        // entry the answer is then always true. Only a false default reaches the derived default
        // and local keys.
        if (defaultValue) {
            SwitchUsageRecorder.INSTANCE.recordSwitch("", key, true, true, null);
            return true;
        }

        boolean res;
        String key3 = defaultKey(key);
        // The derived default is computed once and cached. Later calls reuse it until loadConfig
        // clears the map.
        if (!mValues.containsKey(key3)) {
            resolveDefaultSwitch(key);
        }
        if (mValues.containsKey(key3)) {
            res = NumberParser.toBoolean(mValues.get(key3), false);
        } else {
            // This is reached only when there were no visible organisations, so no default could
            // be stored.
            String key4 = localKey(key);
            if (mValues.containsKey(key4)) {
                res = NumberParser.toBoolean(mValues.get(key4), false);
            } else {
                ProfileLogger.debug(StringUtils.concat("mValues not contain switchKey:", key));
                res = defaultValue;
            }
        }
        SwitchUsageRecorder.INSTANCE.recordSwitch("", key, res, false, null);
        return res;
    }

    public final boolean isSwitchOn(String key, long orgId) {
        return isSwitchOn(key, orgId, false);
    }

    public final boolean isSwitchOn(String key, long orgId, boolean defaultValue) {
        // 仅灰度/开发环境下，适配
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG || Doraemon.getRunningMode() == Doraemon.MODE_GRAY) {
            // 测试环境下，测试公司的开关全部当做开启
            if (orgId == 4820052L) {
                return true;
            }
        }

        // The global entry overrides any organisation entry. Otherwise the organisation's own
        // entry is used, and defaultValue applies when that entry is missing.
        String key2 = buildConfigKey(key, "global");
        if (mValues.containsKey(key2)) {
            boolean res = NumberParser.toBoolean(mValues.get(key2), false);
            SwitchUsageRecorder.INSTANCE.recordSwitch("", key, res, defaultValue, orgId);
            return res;
        }
        Boolean res = mValues.get(buildConfigKey(key, String.valueOf(orgId)));
        boolean result = NumberParser.toBoolean(res, defaultValue);

        SwitchUsageRecorder.INSTANCE.recordSwitch("", key, result, defaultValue, orgId);
        return result;
    }

    /**
     * A non-empty global value wins. Otherwise the method uses the value from the first visible
     * organisation, in list order, that has a non-empty one. When none has one, "" is cached and
     * returned. null comes back only when the visible list was empty and nothing was cached.
     */
    public final String getConfigValue(String key) {
        String key2 = buildConfigKey(key, "global");
        String value = configValues.get(key2);
        if (!TextUtils.isEmpty(value)) {
            SwitchUsageRecorder.INSTANCE.recordConfig("", key, value == null ? "" : value, "", null);
            return value;
        }

        String key3 = defaultKey(key);
        if (!configValues.containsKey(key3)) {
            resolveDefaultConfig(key);
        }
        value = configValues.get(key3);
        SwitchUsageRecorder.INSTANCE.recordConfig("", key, value == null ? "" : value, "", null);
        return value;
    }

    private void resolveDefaultConfig(String key) {
        VisibleOrgProvider.getInstance();
        List<Long> orgIdList = VisibleOrgProvider.getOrgIdList(false);
        if (orgIdList.size() <= 0) {
            ProfileLogger.debug("===orgIdList==null===");
            return;
        }
        for (long orgId : orgIdList) {
            if (orgId <= 0) {
                ProfileLogger.debug("===orgId==<=0===");
                continue;
            }
            String val = configValues.get(
                    buildConfigKey(key, String.valueOf(orgId))
            );
            if (!TextUtils.isEmpty(val)) {
                configValues.put(defaultKey(key), val);
                return;
            }
        }
        // The empty marker is cached so that later calls skip the search; ConcurrentHashMap cannot
        // hold null.
        configValues.put(defaultKey(key), "");
    }

    /**
     * Example: key k and organisation 12 give key_k_12. The method is public, so other code can
     * build the same keys.
     */
    public static String buildConfigKey(String key, String orgId) {
        return StringUtils.concat("key_", key, "_", orgId);
    }

    private static String defaultKey(String key) {
        return StringUtils.concat("key_", key, "_default");
    }

    private static String localKey(String key) {
        return StringUtils.concat("key_", key, "_local");
    }

    /**
     * Checks whether the visible organisations include the same test organisation id that the
     * organisation overload of isSwitchOn checks.
     */
    private static boolean hasTestOrg() {
        VisibleOrgProvider.getInstance();
        List<Long> orgIdList = VisibleOrgProvider.getOrgIdList(false);

        if (orgIdList.size() <= 0) {
            return false;
        }

        for (long orgId : orgIdList) {
            if (orgId > 0 && orgId == 4820052L) {
                return true;
            }
        }

        return false;
    }
}
