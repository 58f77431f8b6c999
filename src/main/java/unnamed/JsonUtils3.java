/*
 * Converts between flat string maps or arrays and JSON text with org.json. Failures in these
 * helpers are logged and turned into an empty string or an empty map. parseJsonToMap reads only
 * one level and keeps each value in its string form, which is how the classroom and PSTN checks
 * read extension fields. hasNestedObject works on fastjson objects instead.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtils3 {

    public static String toJsonString(Map<String, String> map) {
        String jsonString = "";
        // A null or empty map gives "" rather than "{}".
        if (map != null && !map.isEmpty()) {
            try {
                JSONObject object = new JSONObject(map);
                jsonString = object.toString();
            } catch (Throwable e) {
                Log.e("JSONUtils", null, e);
            }
        }
        return jsonString;
    }

    /**
     * An empty key gives "". A null value makes org.json drop the key, giving "{}".
     */
    public static String toJsonKeyValue(String key, String value) {
        String jsonString = "";
        if (StringUtils.isEmpty(key)) {
            return jsonString;
        }
        try {
            JSONObject object = new JSONObject();
            object.put(key, value);
            jsonString = object.toString();
        } catch (Throwable e) {
            Log.e("JSONUtils", null, e);
        }
        return jsonString;
    }

    /**
     * The array is stored as a string value, not a nested array: key k with values {a, b} gives
     * {"k":"[\"a\",\"b\"]"}.
     */
    public static String toJsonArrayWithKey(String key, String[] values) {
        String arrayJsonString = JsonUtils3.toJsonArray(values);
        return JsonUtils3.toJsonKeyValue(key, arrayJsonString);
    }

    /**
     * A null array gives "[]" and null entries are skipped, so {"a", null} gives ["a"].
     */
    public static String toJsonArray(String[] values) {
        try {
            JSONArray jsonArray = new JSONArray();
            if (values != null) {
                for (String value : values) {
                    if (value != null) {
                        jsonArray.put(value);
                    }
                }
            }
            return jsonArray.toString();
        } catch (Throwable e) {
            Log.e("JSONUtils", null, e);
        }
        return "";
    }

    /**
     * An empty input, invalid JSON and a missing key all give "".
     */
    public static String getJsonValue(String jsonString, String key) {
        if (StringUtils.isEmpty(jsonString)) {
            return "";
        } else {
            try {
                JSONObject json = new JSONObject(jsonString);
                return json.optString(key);
            } catch (Throwable e) {
                Log.e("JSONUtils", null, e);
                return "";
            }
        }
    }

    /**
     * Always returns a new mutable map, never null. Non-string values are stored as their JSON
     * text, so {"n":1,"o":{"a":2}} gives n → "1" and o → "{\"a\":2}".
     */
    public static Map<String, String> parseJsonToMap(String json) {
        Map<String, String> map = new HashMap<>();

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObject.optString(key);
                    map.put(key, value);
                }
            } catch (Throwable e) {
                Log.e("JSONUtils", null, e);
            }
        }
        return map;
    }

    /**
     * True as soon as any top-level value is a fastjson JSONObject; arrays and deeper levels are
     * not checked.
     */
    public static boolean hasNestedObject(com.alibaba.fastjson.JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        Set<String> keySet = jsonObject.keySet();
        for (String key : keySet) {
            if (jsonObject.get(key) instanceof com.alibaba.fastjson.JSONObject) {
                return true;
            }
        }
        return false;
    }
}
