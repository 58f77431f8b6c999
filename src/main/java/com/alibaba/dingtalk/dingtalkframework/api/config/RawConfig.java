package com.alibaba.dingtalk.dingtalkframework.api.config;

import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;

import java.util.List;

/**
 * A config by id: typed values by key, each read with a commander that answers the conditions the
 * value depends on. A getter answers null for a key the config does not hold.
 */
public interface RawConfig {
    String getId();

    String getClassName();

    ConfigAction getAction();

    ConfigAction getKeyAction(String key);

    boolean hasKey(String key);

    Boolean getBoolean(String key, ConditionFunctionCommander commander);

    Integer getInt(String key, ConditionFunctionCommander commander);

    Long getLong(String key, ConditionFunctionCommander commander);

    Double getDouble(String key, ConditionFunctionCommander commander);

    String getString(String key, ConditionFunctionCommander commander);

    List<Boolean> getBooleanArray(String key, ConditionFunctionCommander commander);

    List<Integer> getIntArray(String key, ConditionFunctionCommander commander);

    List<Long> getLongArray(String key, ConditionFunctionCommander commander);

    List<Double> getDoubleArray(String key, ConditionFunctionCommander commander);

    List<String> getStringArray(String key, ConditionFunctionCommander commander);

    /** The value of key, or defaultValue when the config holds none. */
    default Integer getInt(String key, int defaultValue) {
        Integer value = getInt(key, ConditionFunctionCommander.NONE);
        return value != null ? value : defaultValue;
    }
}
