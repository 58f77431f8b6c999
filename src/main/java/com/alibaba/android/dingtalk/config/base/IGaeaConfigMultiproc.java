/*
 * Declares the config reads and writes that GaeaConfigInterface relies on. The getters return
 * booleans and strings addressed by a GaeaConfigKey or by module and key strings, with org-scoped
 * and pre-login variants. There are three separate ways to hear about changes. These come as
 * matched add/remove, register/unregister and subscribe/unsubscribe pairs, and each pair uses its
 * own callback type or an id.
 */
package com.alibaba.android.dingtalk.config.base;

import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.dingtalk.gaea.config.ConfigChangeListener;
import com.alibaba.dingtalk.gaea.config.ConfigNotifyListener;
import com.alibaba.dingtalk.gaea.config.ConfigUpdateResultListener;

import unnamed.ConfigChangeCallback;

/**
 * The config reader behind GaeaConfigInterface: values by module and key (or by GaeaConfigKey),
 * optionally per org, read as constant (kept for the process) or live.
 */
public interface IGaeaConfigMultiproc {
    void setMockConfig(GaeaConfigInterface.MockConfig mockConfig);

    void setGetObserve(GaeaConfigInterface.ConfigGetObserver getObserver);

    /**
     * The key-typed overloads take no constant flag, since the key carries one in isConstant().
     * For CONVERSATION_ALIAS the address is module "im" (Module.IM.getValue()) with key
     * "conversation_alias".
     */
    boolean getBooleanValue(GaeaConfigKey gaeaConfigKey, boolean defValue);

    boolean getBooleanValue(String model, String key, boolean defValue, boolean constant);

    boolean getBooleanValue(GaeaConfigKey gaeaConfigKey, long orgId, boolean defValue);

    boolean getBooleanValue(String model, String key, long orgId, boolean defValue, boolean isConstant);

    boolean getPreLoginBooleanValue(GaeaConfigKey gaeaConfigKey, boolean defValue);

    boolean getPreLoginBooleanValue(String model, String key, boolean defValue, boolean isConstant);

    String getStringValue(GaeaConfigKey gaeaConfigKey, String defValue);

    String getStringValue(GaeaConfigKey gaeaConfigKey, long orgId, String defValue);

    String getStringValue(String model, String key, String defValue, boolean isConstant);

    String getStringValue(String model, String key, long orgId, String defValue, boolean isConstant);

    /**
     * orgId is a boxed Long here, unlike the primitive long of the getters, so null can be passed.
     * defValue is Object, so one signature covers both boolean and string defaults.
     */
    boolean isConstantKey(String model, String key, Long orgId, Object defValue);

    String getPreLoginStringValue(GaeaConfigKey gaeaConfigKey, String defValue);

    String getPreLoginStringValue(String model, String key, String defValue, boolean isConstant);

    void clearMemoryCache();

    void addConfigChangeListener(GaeaConfigKey gaeaConfigKey, ConfigChangeListener listener);

    void removeConfigChangeListener(GaeaConfigKey gaeaConfigKey, ConfigChangeListener listener);

    void addConfigChangeListener(String module, String key, ConfigChangeListener listener);

    void removeConfigChangeListener(String module, String key, ConfigChangeListener listener);

    /**
     * Takes a ConfigChangeCallback, not a ConfigChangeListener, so it pairs with
     * unregisterConfigChangeListener rather than removeConfigChangeListener.
     */
    void registerConfigChangeListener(String module, String key, ConfigChangeCallback listener);

    void unregisterConfigChangeListener(String module, String key, ConfigChangeCallback listener);

    void updateBoolean(String module, String key, Boolean value, ConfigUpdateResultListener listener);

    void updateString(String module, String key, String value, ConfigUpdateResultListener listener);

    /**
     * The returned id is the only handle unsubscribeConfigChange takes, so the caller must keep it
     * to end the subscription.
     */
    long subscribeConfigChange(String module, String key, ConfigNotifyListener listener);

    long subscribeConfigChange(GaeaConfigKey gaeaConfigKey, ConfigNotifyListener listener);

    void unsubscribeConfigChange(long subId);

    void setGaeaInterfaceInited();
}
