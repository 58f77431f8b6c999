// Stand-in for the JSON library's array: a list of values with typed getters; text is read and written
// through JSON (gson).
package com.alibaba.fastjson;

import com.alibaba.fastjson.util.TypeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class JSONArray extends JSON implements List<Object>, Cloneable, java.io.Serializable {

    private final List<Object> mList;

    public JSONArray() {
        mList = new ArrayList<>();
    }

    public JSONArray(List<Object> list) {
        mList = list == null ? new ArrayList<Object>() : list;
    }

    public JSONArray(int initialCapacity) {
        mList = new ArrayList<>(initialCapacity);
    }

    public JSONObject getJSONObject(int index) {
        Object v = mList.get(index);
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

    public JSONArray getJSONArray(int index) {
        Object v = mList.get(index);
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
        // Any other value gives null here, even a Java array; fastjson's getJSONArray(int) passes
        // such a value through toJSON, which turns an array into a JSONArray.
        return null;
    }

    public String getString(int index) {
        Object v = mList.get(index);
        return v == null ? null : v.toString();
    }

    public Boolean getBoolean(int index) {
        return TypeUtils.castToBoolean(mList.get(index));
    }

    public boolean getBooleanValue(int index) {
        Boolean b = getBoolean(index);
        return b != null && b;
    }

    public Integer getInteger(int index) {
        return TypeUtils.castToInt(mList.get(index));
    }

    public int getIntValue(int index) {
        Integer i = getInteger(index);
        return i == null ? 0 : i;
    }

    public Long getLong(int index) {
        return TypeUtils.castToLong(mList.get(index));
    }

    public long getLongValue(int index) {
        Long l = getLong(index);
        return l == null ? 0L : l;
    }

    public Double getDouble(int index) {
        return TypeUtils.castToDouble(mList.get(index));
    }

    public double getDoubleValue(int index) {
        Double d = getDouble(index);
        return d == null ? 0d : d;
    }

    public <T> List<T> toJavaList(Class<T> clazz) {
        List<T> list = new ArrayList<>(mList.size());
        for (Object item : mList) {
            list.add(item == null ? null : JSON.GSON.fromJson(JSON.toTree(item), clazz));
        }
        return list;
    }

    public JSONArray fluentAdd(Object value) {
        mList.add(value);
        return this;
    }

    // ---- List ----

    @Override
    public int size() {
        return mList.size();
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return mList.contains(o);
    }

    @Override
    public Iterator<Object> iterator() {
        return mList.iterator();
    }

    @Override
    public Object[] toArray() {
        return mList.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return mList.toArray(a);
    }

    @Override
    public boolean add(Object o) {
        return mList.add(o);
    }

    @Override
    public boolean remove(Object o) {
        return mList.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return mList.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<?> c) {
        return mList.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<?> c) {
        return mList.addAll(index, c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return mList.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return mList.retainAll(c);
    }

    @Override
    public void clear() {
        mList.clear();
    }

    @Override
    public Object get(int index) {
        return mList.get(index);
    }

    @Override
    public Object set(int index, Object element) {
        return mList.set(index, element);
    }

    @Override
    public void add(int index, Object element) {
        mList.add(index, element);
    }

    @Override
    public Object remove(int index) {
        return mList.remove(index);
    }

    @Override
    public int indexOf(Object o) {
        return mList.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return mList.lastIndexOf(o);
    }

    @Override
    public ListIterator<Object> listIterator() {
        return mList.listIterator();
    }

    @Override
    public ListIterator<Object> listIterator(int index) {
        return mList.listIterator(index);
    }

    @Override
    public List<Object> subList(int fromIndex, int toIndex) {
        return mList.subList(fromIndex, toIndex);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof List && mList.equals(o));
    }

    @Override
    public int hashCode() {
        return mList.hashCode();
    }

    @Override
    public Object clone() {
        return new JSONArray(new ArrayList<>(mList));
    }
}
