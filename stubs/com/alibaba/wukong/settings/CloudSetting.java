// Stand-in for the IM engine's cloud setting: one (module, key) value kept by the in-memory settings service.
package com.alibaba.wukong.settings;

public class CloudSetting {

    public enum EffectScopeType {
        ALL, CURRENT_DEVICE
    }

    /** Settings the app reads by name. */
    public enum SettingKeys {
        VIP_USER("dt_user", "vip_user");

        private final String module;
        private final String key;

        SettingKeys(String module, String key) {
            this.module = module;
            this.key = key;
        }

        public String getModule() {
            return module;
        }

        public String getKey() {
            return key;
        }
    }

    private final String mModuleName;
    private final String mKey;
    private final String mValue;
    private final EffectScopeType mScope;

    public CloudSetting(String moduleName, String key, String value, EffectScopeType scope) {
        this.mModuleName = moduleName;
        this.mKey = key;
        this.mValue = value;
        this.mScope = scope;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    public EffectScopeType getEffectScope() {
        return mScope;
    }
}
