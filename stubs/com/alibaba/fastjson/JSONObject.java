// Stand-in for the JSON library's object: an ordered map from names to values, with typed getters; text is
// read and written through JSON (gson).
package com.alibaba.fastjson;

import com.alibaba.fastjson.util.TypeUtils;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JSONObject extends JSON implements Map<String, Object>, Cloneable, java.io.Serializable {

    private final Map<String, Object> mMap;

    public JSONObject() {
        // Keys keep their insertion order here, and JSON.parse builds objects through this
        // constructor, so parsed objects keep the order of the text; fastjson's no-argument
        // JSONObject is backed by a HashMap unless ordering is asked for, so it keeps no key
        // order.
        mMap = new LinkedHashMap<>();
    }

    public JSONObject(Map<String, Object> map) {
        // A null map gives an empty object in this stub, while fastjson's constructor throws
        // IllegalArgumentException for null.
        mMap = map == null ? new LinkedHashMap<String, Object>() : map;
    }

    public JSONObject(int initialCapacity) {
        mMap = new LinkedHashMap<>(initialCapacity);
    }

    // ---- typed getters ----

    public JSONObject getJSONObject(String key) {
        Object v = mMap.get(key);
        if (v == null || v instanceof JSONObject) {
            return (JSONObject) v;
        }
        if (v instanceof Map) {
            @SuppressWarnings("unchecked")
            JSONObject o = new JSONObject((Map<String, Object>) v);
            return o;
        }
        if (v instanceof String) {
            return JSON.parseObject((String) v);
        }
        Object converted = JSON.toJSON(v);
        return converted instanceof JSONObject ? (JSONObject) converted : null;
    }

    public JSONArray getJSONArray(String key) {
        Object v = mMap.get(key);
        if (v == null || v instanceof JSONArray) {
            return (JSONArray) v;
        }
        if (v instanceof List) {
            @SuppressWarnings("unchecked")
            JSONArray a = new JSONArray((List<Object>) v);
            return a;
        }
        if (v instanceof String) {
            return JSON.parseArray((String) v);
        }
        Object converted = JSON.toJSON(v);
        return converted instanceof JSONArray ? (JSONArray) converted : null;
    }

    public <T> T getObject(String key, Class<T> clazz) {
        Object v = mMap.get(key);
        return v == null ? null : JSON.GSON.fromJson(JSON.toTree(v), clazz);
    }

    public String getString(String key) {
        Object v = mMap.get(key);
        return v == null ? null : v.toString();
    }

    public Boolean getBoolean(String key) {
        return TypeUtils.castToBoolean(mMap.get(key));
    }

    public boolean getBooleanValue(String key) {
        Boolean b = getBoolean(key);
        return b != null && b;
    }

    public Integer getInteger(String key) {
        return TypeUtils.castToInt(mMap.get(key));
    }

    public int getIntValue(String key) {
        Integer i = getInteger(key);
        return i == null ? 0 : i;
    }

    public Long getLong(String key) {
        return TypeUtils.castToLong(mMap.get(key));
    }

    public long getLongValue(String key) {
        Long l = getLong(key);
        return l == null ? 0L : l;
    }

    public Double getDouble(String key) {
        return TypeUtils.castToDouble(mMap.get(key));
    }

    public double getDoubleValue(String key) {
        Double d = getDouble(key);
        return d == null ? 0d : d;
    }

    public Float getFloat(String key) {
        return TypeUtils.castToFloat(mMap.get(key));
    }

    public float getFloatValue(String key) {
        Float f = getFloat(key);
        return f == null ? 0f : f;
    }

    public BigDecimal getBigDecimal(String key) {
        Object v = mMap.get(key);
        return v == null ? null : new BigDecimal(v.toString());
    }

    public JSONObject fluentPut(String key, Object value) {
        mMap.put(key, value);
        return this;
    }

    // ---- Map ----

    @Override
    public int size() {
        return mMap.size();
    }

    @Override
    public boolean isEmpty() {
        return mMap.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return mMap.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return mMap.containsValue(value);
    }

    @Override
    public Object get(Object key) {
        return mMap.get(key);
    }

    @Override
    public Object put(String key, Object value) {
        return mMap.put(key, value);
    }

    @Override
    public Object remove(Object key) {
        return mMap.remove(key);
    }

    @Override
    public void putAll(Map<? extends String, ?> m) {
        mMap.putAll(m);
    }

    @Override
    public void clear() {
        mMap.clear();
    }

    @Override
    public Set<String> keySet() {
        return mMap.keySet();
    }

    @Override
    public Collection<Object> values() {
        return mMap.values();
    }

    @Override
    public Set<Map.Entry<String, Object>> entrySet() {
        return mMap.entrySet();
    }

    public Map<String, Object> getInnerMap() {
        return mMap;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Map && mMap.equals(o));
    }

    @Override
    public int hashCode() {
        return mMap.hashCode();
    }

    @Override
    public Object clone() {
        return new JSONObject(new LinkedHashMap<>(mMap));
    }
}
