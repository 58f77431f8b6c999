/*
 * Wraps fastjson so that every parse and write failure is caught, logged under TAG and turned into
 * null. Empty text and a null type return null before fastjson is called at all. Several names
 * here (parse, parseJsonObject, fromJson, parseJsonArray, toJsonArray, toJsonString) only forward
 * to the parseObject, parseArray or toJson forms, so behaviour is defined in one place. The map
 * and key helpers build on parseObject(String), so their bad input gives an empty map or null the
 * same way.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON reading and writing that never throws: text that is empty or not valid JSON reads as
 * null (an empty map for the map form), and values that can't be written give null.
 */
public final class JsonUtils {

    private static final String TAG = "JsonUtils";

    private JsonUtils() {
    }

    // ---------------------------------------------------------------- to JSON

    public static String toJson(Object value) {
        // A null value gives null rather than the text "null".
        if (value == null) {
            return null;
        }
        try {
            return JSON.toJSONString(value);
        } catch (RuntimeException e) {
            Logger.log(TAG, "toJson failed: " + e);
            return null;
        }
    }

    public static String toJsonString(Object value) {
        return toJson(value);
    }

    // ---------------------------------------------------------------- from JSON

    public static JSONObject parseObject(String json) {
        // Both null and "" return null here without reaching fastjson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json);
        } catch (RuntimeException e) {
            Logger.log(TAG, "parseObject failed: " + e);
            return null;
        }
    }

    public static JSONObject parseJsonObject(String json) {
        return parseObject(json);
    }

    public static JSONObject parse(String json) {
        return parseObject(json);
    }

    public static <T> T parseObject(String json, Class<T> type) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            Logger.log(TAG, "parseObject failed: " + e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return parseObject(json, type);
    }

    /**
     * The TypeReference form keeps generic type arguments, for example Map<String, Long>, which a
     * Class can't carry.
     */
    public static <T> T parseObject(String json, TypeReference<T> type) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            Logger.log(TAG, "parseObject failed: " + e);
            return null;
        }
    }

    public static <T> T parse(String json, TypeReference<T> type) {
        return parseObject(json, type);
    }

    public static JSONArray parseArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json);
        } catch (RuntimeException e) {
            Logger.log(TAG, "parseArray failed: " + e);
            return null;
        }
    }

    public static JSONArray parseJsonArray(String json) {
        return parseArray(json);
    }

    public static JSONArray toJsonArray(String json) {
        return parseArray(json);
    }

    public static <T> List<T> parseArray(String json, Class<T> type) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        try {
            return JSON.parseArray(json, type);
        } catch (RuntimeException e) {
            Logger.log(TAG, "parseArray failed: " + e);
            return null;
        }
    }

    /**
     * Converts an object that is already parsed into a bean; conversion errors are caught like
     * parse errors.
     */
    public static <T> T toJavaObject(JSONObject object, Class<T> type) {
        if (object == null || type == null) {
            return null;
        }
        try {
            return JSON.toJavaObject(object, type);
        } catch (RuntimeException e) {
            Logger.log(TAG, "toJavaObject failed: " + e);
            return null;
        }
    }

    /** The object's fields as texts; an empty map for text that is not a JSON object. */
    public static Map<String, String> parseJsonToMap(String json) {
        Map<String, String> map = new HashMap<>();
        JSONObject object = parseObject(json);
        if (object != null) {
            for (Map.Entry<String, Object> e : object.entrySet()) {
                // Nested values become their JSON text and numbers their digits, so
                // {"a":{"b":1},"n":2} maps "a" to "{\"b\":1}" and "n" to "2"; null values stay as
                // null entries.
                map.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
        return map;
    }

    /** The value of key in the JSON object text, as text (nested values as JSON); null if absent. */
    public static String getString(String json, String key) {
        JSONObject object = parseObject(json);
        // A null key still parses the text first, then gives null.
        if (object == null || key == null) {
            return null;
        }
        Object value = object.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static String getJsonValue(String json, String key) {
        return getString(json, key);
    }

    /** Some value of the object is itself an object. */
    public static boolean hasNestedObject(JSONObject object) {
        if (object == null) {
            return false;
        }
        for (Object value : object.values()) {
            // A fastjson JSONObject is a Map, so nested objects count; arrays do not, so
            // {"a":[{"b":1}]} gives false.
            if (value instanceof Map) {
                return true;
            }
        }
        return false;
    }

    public static <T> T parseObject(JSONObject json, Class<T> type) {
        // Serialises the object back to text and parses that into the type, so it takes the same
        // empty and failure paths as the string form.
        return json == null ? null : parseObject(json.toJSONString(), type);
    }

    public static <T> T fromJson(String json, TypeReference<T> type) {
        return parseObject(json, type);
    }
}
