package com.alibaba.lightapp.runtime.weex.util;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Helpers shared by the runtime's containers. */
public final class CommonUtil {

    private CommonUtil() {
    }

    /** The object's entries as strings (null values stay null). */
    public static Map<String, String> fastJsonToMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        for (String key : object.keySet()) {
            Object value = object.get(key);
            map.put(key, value == null ? null : String.valueOf(value));
        }
        return map;
    }
}
