package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.Map;

/** Flat string maps to and from JSON text. */
public final class JsonParser {

    private JsonParser() {
    }

    /** The map of the text; empty when the text is empty or not a JSON object. */
    public static Map<String, String> parseMap(String json) {
        try {
            Map<String, String> map = JSON.parseObject(json, new TypeReference<Map<String, String>>() {
            });
            return map == null ? new HashMap<String, String>() : new HashMap<>(map);
        } catch (RuntimeException e) {
            LiveLogger.log("JsonParser-parseMap failed: ", e.getMessage());
            return new HashMap<>();
        }
    }

    public static String toJson(Map<String, String> map) {
        return JSON.toJSONString(map);
    }

    /** The object under key, or null when there is none. */
    public static org.json.JSONObject getJSONObject(org.json.JSONObject json, String key) {
        return json == null || key == null ? null : json.optJSONObject(key);
    }
}
