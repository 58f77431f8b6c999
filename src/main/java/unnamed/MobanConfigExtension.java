/*
 * Supplies RawConfig objects to the framework's ConfigManager from realm settings and moban config
 * values, and relays moban config changes to it. getRawConfigByConfigId tries, in order, the
 * realm's own raw config, realm boolean rules for a fixed set of add-contact ids, the realm-scoped
 * moban value, then the global moban value. Only a boolean value that parses false yields a config
 * with action DELETE; other outcomes return a found config or null. Change notification works only
 * after init has been called with a manager.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.moban.config.MobanConfigInterface;
import com.alibaba.android.dingtalk.moban.config.MobanConfigValue;
import com.alibaba.android.dingtalk.moban.config.OnConfigChangedListener;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigAction;
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigExtensionInterface;
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigManager;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.List;
import java.util.Map;

@RegisterPlugin("mobanConfigExtension")
public class MobanConfigExtension implements ConfigExtensionInterface {

    private RawConfigFactory factory = new RawConfigFactory();

    @Override
    public void init(final ConfigManager configManager) {
        // The changed-values map is not inspected; every change triggers a full
        // notifyConfigChanged, and a null manager makes the listener do nothing.
        MobanConfigInterface.getInstance().addConfigChangedListener(new OnConfigChangedListener() {
            @Override
            public void onConfigChanged(Map<Long, Map<String, MobanConfigValue>> longMapMap) {
                if (configManager == null) {
                    return;
                }

                configManager.notifyConfigChanged();
            }
        });
    }

    @Override
    public RawConfig getRawConfigByConfigId(final String configId) {
        // A realm id of 0 or less skips every realm step and goes straight to the global value.
        long realmId = RealmInterface.getInstance().getCurrentRealmId();
        MobanConfigValue orgValue = null;
        RawConfig rawConfig;
        if (realmId > 0L) {
            rawConfig = RealmInterface.getInstance().getRawConfig(configId);
            if (rawConfig != null) {

                return rawConfig;
            }

            // Five add-contact ids follow the realm's "add_friend" flag, defaulting to true. When
            // the flag is false, createConfig returns a DELETE config for the id, which removes
            // it; when it is true, createConfig returns null.
            if (TextUtils.equals(configId, "addContact_addTitle") || TextUtils.equals(configId, "addContact_scanAdd")
                    || TextUtils.equals(configId, "addContact_mobileFriend") || TextUtils.equals(configId, "addContact_searchFriend")
                    || TextUtils.equals(configId, "homePlus_addContacts")) {
                rawConfig = RawConfigFactory.createConfig(configId, RealmInterface.getInstance().getBooleanOrDefault("add_friend", true));
            } else if (TextUtils.equals(configId, "addContact_externalContactsTag") ||
                    TextUtils.equals(configId, "addContact_externalContacts")) {
                // The two external-contact ids follow "external_contacts" the same way.
                rawConfig = RawConfigFactory.createConfig(configId, RealmInterface.getInstance().getBooleanOrDefault("external_contacts", true));
            } else {
                rawConfig = EmptyRawConfig.EMPTY;
            }

            // Identity check: a null from createConfig is also not EMPTY, so an enabled rule
            // returns null here and the moban values are never consulted for those ids.
            if (rawConfig != EmptyRawConfig.EMPTY) {
                return rawConfig;
            }

            // The realm-scoped value is tried first; if it is null, the global value below is
            // used.
            orgValue = MobanConfigInterface.getInstance().getConfigValue(configId, realmId);
        }

        if (orgValue == null) {
            orgValue = MobanConfigInterface.getInstance().getConfigValue(configId);
        }

        // a disabled boolean switch removes the config
        if (orgValue != null && MobanConfigValue.ConfigType.BOOL == orgValue.configType && !NumberParser.parseBoolean(orgValue.configValue, true)) {
            // Behaves like an EmptyRawConfig built with this id and DELETE: no keys, null getters,
            // and OVERRIDE for each key.
            return new RawConfig() {
                @Override
                public String getId() {
                    return configId;
                }

                @Override
                public boolean hasKey(String key) {
                    return false;
                }

                @Override
                public Boolean getBoolean(String key, ConditionFunctionCommander commander) {
                    return null;
                }

                @Override
                public Integer getInt(String key, ConditionFunctionCommander commander) {
                    return null;
                }

                @Override
                public Long getLong(String key, ConditionFunctionCommander commander) {
                    return null;
                }

                @Override
                public Double getDouble(String key, ConditionFunctionCommander commander) {
                    return null;
                }

                @Override
                public String getString(String key, ConditionFunctionCommander commander) {
                    return null;
                }

                @Override
                public List<Boolean> getBooleanArray(String key, ConditionFunctionCommander commander) {
                    return null;
                }

                @Override
                public List<Integer> getIntArray(String key, ConditionFunctionCommander commander) {
                    return null;
                }

                @Override
                public List<Long> getLongArray(String key, ConditionFunctionCommander commander) {
                    return null;
                }

                @Override
                public List<Double> getDoubleArray(String key, ConditionFunctionCommander commander) {
                    return null;
                }

                @Override
                public List<String> getStringArray(String key, ConditionFunctionCommander commander) {
                    return null;
                }

                @Override
                public String getClassName() {
                    return null;
                }

                @Override
                public ConfigAction getAction() {
                    return ConfigAction.DELETE;
                }

                @Override
                public ConfigAction getKeyAction(String key) {
                    return ConfigAction.OVERRIDE;
                }
            };
        }

        // Reached when there is no value, the value is not boolean, or the boolean does not parse
        // as false.
        return null;
    }


}
