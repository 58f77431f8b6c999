package unnamed;

import com.alibaba.android.mozisdk.framework.extension.ValueExtension;

/**
 * Extension values kept only on this device (a session's or a member's local state).
 */
public class LocalExtension extends ValueExtension {

    /** The value kept under key, text or not (see {@link #getObject}). */
    public Object getExtension(String key) {
        return getObject(key);
    }

    public void putExtension(String key, Object value) {
        put(key, value);
    }

    private final java.util.Map<String, Object> objects = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Keeps a value that is not text (a flag, a view's node) under key; a String is stored as
     * text. A null value removes the key.
     */
    public void put(String key, Object value) {
        if (value == null || value instanceof String) {
            if (key != null) {
                objects.remove(key);
            }
            put(key, (String) value);
        } else if (key != null) {
            objects.put(key, value);
        }
    }

    /** The value kept under key, text or not; null when there is none. */
    public Object getObject(String key) {
        if (key == null) {
            return null;
        }
        Object value = objects.get(key);
        return value != null ? value : get(key);
    }
}
