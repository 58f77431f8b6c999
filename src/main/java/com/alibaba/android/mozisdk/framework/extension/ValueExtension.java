package com.alibaba.android.mozisdk.framework.extension;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A string key/value store (a session's or a member's extension) that tells its listeners about
 * every change. A null value removes the key. Callers use several names for the same operations:
 * put/putValue/putString/putExtension/setValue/a(k,v) store a value, get/getValue/getString/b(k)
 * read one, addListener/addValueChangeListener/a(l) add a change listener, removeListener/
 * removeValueChangeListener/b(l) remove it.
 */
public class ValueExtension {

    /** Told of a change with the old and the new value. */
    public interface ValueChangeListener {
        void onValueChange(String key, String oldValue, String newValue);
    }

    /** Told of a change with the new value only. */
    public interface ValueListener {
        void onValueChange(String key, String value);
    }

    private final Map<String, String> values = new ConcurrentHashMap<>();
    private final List<ValueChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private final List<ValueListener> valueListeners = new CopyOnWriteArrayList<>();

    public void put(String key, String value) {
        if (key == null) {
            return;
        }
        String old = value == null ? values.remove(key) : values.put(key, value);
        notifyChange(key, old, value);
    }

    private void notifyChange(String key, String old, String value) {
        if (old == null ? value == null : old.equals(value)) {
            return;
        }
        for (ValueChangeListener listener : changeListeners) {
            listener.onValueChange(key, old, value);
        }
        for (ValueListener listener : valueListeners) {
            listener.onValueChange(key, value);
        }
    }

    /** Stores every entry of the map, then tells of each change, so listeners see the whole update. */
    public void putAll(Map<String, String> map) {
        if (map == null) {
            return;
        }
        Map<String, String> olds = new java.util.HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getKey() != null) {
                String value = entry.getValue();
                olds.put(entry.getKey(), value == null ? values.remove(entry.getKey()) : values.put(entry.getKey(), value));
            }
        }
        for (Map.Entry<String, String> entry : olds.entrySet()) {
            notifyChange(entry.getKey(), entry.getValue(), map.get(entry.getKey()));
        }
    }

    /** Stores every entry of a JSON object string; an empty or unreadable string changes nothing. */
    public void update(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                put(key, object.isNull(key) ? null : object.optString(key));
            }
        } catch (JSONException e) {
            // not a JSON object: nothing to merge
        }
    }

    public void putValue(String key, String value) {
        put(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putExtension(String key, String value) {
        put(key, value);
    }

    public void setValue(String key, String value) {
        put(key, value);
    }

    public void a(String key, String value) {
        put(key, value);
    }

    public String get(String key) {
        return key == null ? null : values.get(key);
    }

    public String getValue(String key) {
        return get(key);
    }

    public String getString(String key) {
        return get(key);
    }

    public String b(String key) {
        return get(key);
    }

    public void addListener(ValueChangeListener listener) {
        if (listener != null && !changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    public void removeListener(ValueChangeListener listener) {
        changeListeners.remove(listener);
    }

    public void addValueChangeListener(ValueChangeListener listener) {
        addListener(listener);
    }

    public void removeValueChangeListener(ValueChangeListener listener) {
        removeListener(listener);
    }

    public void a(ValueChangeListener listener) {
        addListener(listener);
    }

    public void b(ValueChangeListener listener) {
        removeListener(listener);
    }

    public void addValueListener(ValueListener listener) {
        if (listener != null && !valueListeners.contains(listener)) {
            valueListeners.add(listener);
        }
    }

    public void removeValueListener(ValueListener listener) {
        valueListeners.remove(listener);
    }

    /** The value of the key, or the default when it has none. */
    public String getString(String key, String defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : value;
    }

    /** The value of the key as a number, or the default when it has none or is not one. */
    public int getInt(String key, int defaultValue) {
        try {
            String value = get(key);
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
