package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** Merges JSON objects: the source's values win, nested objects are merged key by key. */
public final class JsonMerger {
    private JsonMerger() {
    }

    /** A new object: target with source merged over it; either may be null. */
    public static JSONObject merge(JSONObject source, JSONObject target) {
        JSONObject result = new JSONObject();
        if (target != null) {
            result.putAll(target);
        }
        if (source == null) {
            return result;
        }
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            Object old = result.get(entry.getKey());
            Object value = entry.getValue();
            if (old instanceof Map && value instanceof Map) {
                result.put(entry.getKey(), merge(toObject(value), toObject(old)));
            } else {
                result.put(entry.getKey(), value);
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static JSONObject toObject(Object map) {
        return map instanceof JSONObject ? (JSONObject) map : new JSONObject((Map<String, Object>) map);
    }
}
