/*
 * Reads org.json values without throwing: when the container is null, the key is absent or the
 * value can't be read, each helper returns a fallback, which is the given default, zero or null.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import owt.base.CheckCondition;

public final class JsonUtil {

    /**
     * A null default marks the key as required, and DCHECK asserts it is present; an absent key
     * still returns the null default.
     */
    public static String getStringOrDefault(JSONObject json, String key, String defaultIfAbsent) {
        if (json == null) {
            return defaultIfAbsent;
        }

        try {
            if (defaultIfAbsent == null) {
                CheckCondition.DCHECK(json.has(key));
            }

            if (!json.has(key)) {
                return defaultIfAbsent;
            } else {
                return json.getString(key);
            }
        } catch (JSONException e) {
            return defaultIfAbsent;
        }
    }

    /**
     * A missing key gives 0, and a value that can't be read as an int reports the exception
     * through DCHECK and then also gives 0.
     */
    public static int getIntOrZero(JSONObject json, String key) {
        if (json == null) {
            return 0;
        }

        int value = 0;
        try {
            if (json.has(key)) {
                value = json.getInt(key);
            }
        } catch (JSONException e) {
            CheckCondition.DCHECK(e);
        }

        return value;
    }

    /**
     * mustExist only adds a debug assertion; a missing key or a value that isn't an object returns
     * null.
     */
    public static JSONObject getJsonObject(JSONObject json, String key, boolean mustExist) {
        CheckCondition.DCHECK(json);
        CheckCondition.DCHECK(key);

        try {
            if (mustExist) CheckCondition.DCHECK(json.has(key));
            return json.getJSONObject(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Null, empty or malformed text all return null, so callers can't tell the three apart.
     */
    public static JSONArray parseJsonArray(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return new JSONArray(text);
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static JSONObject getJsonObjectAt(JSONArray array, int index) {
        return array != null ? array.optJSONObject(index) : null;
    }
}
