/*
 * Implements RawConfig with only an id and an action. It reports no keys, returns null from every
 * typed getter and from getClassName, and answers OVERRIDE for every key. The shared EMPTY
 * instance has a null id and action, and MobanConfigExtension compares against it by identity to
 * mean no realm rule applies. RawConfigFactory builds instances with DELETE to remove a config.
 */
package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigAction;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;

import java.util.List;

public final class EmptyRawConfig implements RawConfig {
    private String id;
    /**
     * Matched by reference, so another instance built with nulls would not count as EMPTY.
     */
    public static final EmptyRawConfig EMPTY = new EmptyRawConfig(null, null);
    private ConfigAction action;

    /**
     * Package-private, so only classes in this package create instances; RawConfigFactory and
     * EMPTY are the ones shown.
     */
    EmptyRawConfig(String id, ConfigAction action) {
        this.id = id;
        this.action = action;
    }

    @Override
    public String getId() {
        return id;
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
        return action;
    }

    @Override
    public ConfigAction getKeyAction(String key) {
        // Returns OVERRIDE whatever the key, even though hasKey is always false.
        return ConfigAction.OVERRIDE;
    }

}
