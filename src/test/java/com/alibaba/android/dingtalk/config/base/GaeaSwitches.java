package com.alibaba.android.dingtalk.config.base;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.BinaryOperator;
import java.util.function.Predicate;

/** The config answers a test hands to GaeaConfigInterface.setMockConfig: always enabled, the model not looked at. */
public final class GaeaSwitches {

    private GaeaSwitches() {
    }

    /** Holds the keys that contains accepts; a held key's switch and string are answered from the key and its default. */
    public static GaeaConfigInterface.MockConfig of(final Predicate<String> contains,
            final BiFunction<String, Boolean, Boolean> bool, final BinaryOperator<String> string) {
        return new GaeaConfigInterface.MockConfig() {
            @Override
            public boolean isEnable() {
                return true;
            }

            @Override
            public boolean contains(String model, String key) {
                return contains.test(key);
            }

            @Override
            public boolean getBooleanValue(String model, String key, boolean defValue) {
                return bool.apply(key, defValue);
            }

            @Override
            public String getStringValue(String model, String key, String defValue) {
                return string.apply(key, defValue);
            }
        };
    }

    /** Holds the keys, each switch on; strings answer their defaults. */
    public static GaeaConfigInterface.MockConfig on(String... keys) {
        final List<String> held = Arrays.asList(keys);
        return of(held::contains, (key, defValue) -> true, (key, defValue) -> defValue);
    }

    /** Holds the map's keys: a switch answers its value, a string its value as text. */
    public static GaeaConfigInterface.MockConfig values(final Map<String, Boolean> values) {
        return of(values::containsKey, (key, defValue) -> values.get(key), (key, defValue) -> String.valueOf(values.get(key)));
    }
}
