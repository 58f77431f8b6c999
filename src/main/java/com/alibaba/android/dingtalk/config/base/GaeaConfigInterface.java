package com.alibaba.android.dingtalk.config.base;

import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.gaea.config.ConfigChangeListener;
import com.alibaba.dingtalk.gaea.config.ConfigNotifyListener;

import unnamed.GaeaConfigMultiprocImpl;

/**
 * Module entry for config switches, registered as "module_gaeaConfig". Every read goes to the
 * multi-process reader (GaeaConfigMultiprocImpl): a value by module and key, or by GaeaConfigKey,
 * with the caller's default when the config service holds none. The many read names callers use
 * are one read: a boolean or string, live unless the last flag asks for a constant read.
 */
@RegisterPlugin("module_gaeaConfig")
public class GaeaConfigInterface extends BasePlugin {

    /** Lets Kotlin callers write GaeaConfigInterface.Companion.getInstance(). */
    public static final class Companion {
        private Companion() {
        }

        public static GaeaConfigInterface getInstance() {
            return GaeaConfigInterface.getInstance();
        }
    }

    /** Replaces service values for the keys it contains while enabled. */
    public interface MockConfig {
        boolean isEnable();

        boolean contains(String model, String key);

        boolean getBooleanValue(String model, String key, boolean defValue);

        String getStringValue(String model, String key, String defValue);
    }

    /** Told of each live or constant read while enabled; its answers are not used. */
    public interface ConfigGetObserver {
        boolean isEnable();

        String getStringValue(String model, String key, String defValue, boolean isConstant, Long orgId);

        boolean getBooleanValue(String model, String key, boolean defValue, boolean isConstant, Long orgId);
    }

    private volatile IGaeaConfigMultiproc reader;

    public static GaeaConfigInterface getInstance() {
        return PluginManager.getInstance().getPlugin(GaeaConfigInterface.class);
    }

    public static GaeaConfigInterface getInterfaceImpl() {
        return getInstance();
    }

    public static GaeaConfigInterface b() {
        return getInstance();
    }

    protected IGaeaConfigMultiproc reader() {
        IGaeaConfigMultiproc r = reader;
        if (r == null) {
            synchronized (this) {
                r = reader;
                if (r == null) {
                    try {
                        r = new GaeaConfigMultiprocImpl();
                    } catch (Exception e) {
                        // The reader's constructor may throw IOException (reading its lists).
                        throw new IllegalStateException("config reader", e);
                    }
                    reader = r;
                }
            }
        }
        return r;
    }

    // ---- reads by module and key ----

    public boolean getBoolean(String module, String key, boolean defValue, boolean isConstant) {
        return reader().getBooleanValue(module, key, defValue, isConstant);
    }

    public boolean getBoolean(String module, String key, boolean defValue) {
        return getBoolean(module, key, defValue, false);
    }

    public String getString(String module, String key, String defValue, boolean isConstant) {
        return reader().getStringValue(module, key, defValue, isConstant);
    }

    public boolean getBooleanConfig(String module, String key, boolean defValue) {
        return getBoolean(module, key, defValue, false);
    }

    public boolean getBooleanConfig(String module, String key, boolean defValue, boolean isConstant) {
        return getBoolean(module, key, defValue, isConstant);
    }

    public boolean getModuleBoolean(String module, String key, boolean defValue, boolean isConstant) {
        return getBoolean(module, key, defValue, isConstant);
    }

    public boolean getModuleSwitch(String module, String key, boolean defValue, boolean isConstant) {
        return getBoolean(module, key, defValue, isConstant);
    }

    public boolean getConfigBoolean(String module, String key, boolean defValue, boolean isConstant) {
        return getBoolean(module, key, defValue, isConstant);
    }

    public boolean getBooleanValue(String module, String key, boolean defValue, boolean isConstant) {
        return getBoolean(module, key, defValue, isConstant);
    }

    public boolean isSwitchOn(String module, String key, boolean defValue, boolean isConstant) {
        return getBoolean(module, key, defValue, isConstant);
    }

    public boolean isFeatureOpenConstant(String module, String key, boolean defValue, boolean isConstant) {
        return getBoolean(module, key, defValue, isConstant);
    }

    public String getModuleString(String module, String key, String defValue, boolean isConstant) {
        return getString(module, key, defValue, isConstant);
    }

    public String getStringValue(String module, String key, String defValue, boolean isConstant) {
        return getString(module, key, defValue, isConstant);
    }

    public boolean a(String module, String key, boolean defValue, boolean isConstant) {
        return getBoolean(module, key, defValue, isConstant);
    }

    public String a(String module, String key, String defValue, boolean isConstant) {
        return getString(module, key, defValue, isConstant);
    }

    /** Pre-login boolean read, false when unset. */
    public boolean a(String module, String key) {
        return reader().getPreLoginBooleanValue(module, key, false, false);
    }

    /** Pre-login string read. */
    public String a(String module, String key, String defValue) {
        return reader().getPreLoginStringValue(module, key, defValue, false);
    }

    // ---- reads per org ----

    public boolean getOrgBoolean(String module, String key, long orgId, boolean defValue) {
        return reader().getBooleanValue(module, key, orgId, defValue, false);
    }

    public boolean isEnabledForOrg(GaeaConfigKey key, long orgId, boolean defValue) {
        return reader().getBooleanValue(key, orgId, defValue);
    }

    // ---- versioned reads: the version is the caller's; the value read is the current one ----

    public boolean getVersionedBoolean(String module, String key, long version, boolean defValue, boolean isConstant) {
        return getBoolean(module, key, defValue, isConstant);
    }

    public String getVersionedString(String module, String key, long version, String defValue, boolean isConstant) {
        return getString(module, key, defValue, isConstant);
    }

    // ---- reads by GaeaConfigKey ----

    public boolean getBoolean(GaeaConfigKey key, boolean defValue) {
        return reader().getBooleanValue(key, defValue);
    }

    public String getString(GaeaConfigKey key, String defValue) {
        return reader().getStringValue(key, defValue);
    }

    public boolean isEnabled(GaeaConfigKey key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public boolean isFeatureOn(GaeaConfigKey key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public boolean getKeyBoolean(GaeaConfigKey key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public boolean isConfigEnabled(GaeaConfigKey key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public boolean a(GaeaConfigKey key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    // ---- change listeners and read observer ----

    public void a(String module, String key, ConfigChangeListener listener) {
        reader().addConfigChangeListener(module, key, listener);
    }

    public void a(ConfigGetObserver observer) {
        reader().setGetObserve(observer);
    }

    public void setMockConfig(MockConfig mockConfig) {
        reader().setMockConfig(mockConfig);
    }

    /** Returns the subscription id that unsubscribe takes. */
    public long subscribe(String module, String key, ConfigNotifyListener listener) {
        return reader().subscribeConfigChange(module, key, listener);
    }

    public void unsubscribe(long subId) {
        reader().unsubscribeConfigChange(subId);
    }

    // ---- static forms that take the instance first (live reads) ----

    public static boolean getBoolean(GaeaConfigInterface config, String module, String key, boolean defValue) {
        return config.getBoolean(module, key, defValue, false);
    }

    public static boolean getBooleanConfig(GaeaConfigInterface config, String module, String key, boolean defValue) {
        return config.getBoolean(module, key, defValue, false);
    }

    public static boolean getBooleanDefault(GaeaConfigInterface config, String module, String key, boolean defValue) {
        return config.getBoolean(module, key, defValue, false);
    }

    public static boolean getBooleanValue(GaeaConfigInterface config, String module, String key, boolean defValue) {
        return config.getBoolean(module, key, defValue, false);
    }

    public static boolean getConfigBoolean(GaeaConfigInterface config, String module, String key, boolean defValue) {
        return config.getBoolean(module, key, defValue, false);
    }

    public static boolean isEnabled(GaeaConfigInterface config, String module, String key, boolean defValue) {
        return config.getBoolean(module, key, defValue, false);
    }

    public static boolean isFeatureOpen(GaeaConfigInterface config, String module, String key, boolean defValue) {
        return config.getBoolean(module, key, defValue, false);
    }

    public static boolean readModuleSwitch(GaeaConfigInterface config, String module, String key, boolean defValue) {
        return config.getBoolean(module, key, defValue, false);
    }

    public static boolean a(GaeaConfigInterface config, String module, String key, boolean defValue) {
        return config.getBoolean(module, key, defValue, false);
    }

    public static String getString(GaeaConfigInterface config, String module, String key, String defValue) {
        return config.getString(module, key, defValue, false);
    }

    public static String getStringValue(GaeaConfigInterface config, String module, String key, String defValue) {
        return config.getString(module, key, defValue, false);
    }

    public static String getConfig(GaeaConfigInterface config, String module, String key, String defValue) {
        return config.getString(module, key, defValue, false);
    }

    public static String a(GaeaConfigInterface config, String module, String key, String defValue) {
        return config.getString(module, key, defValue, false);
    }
}
