// Stand-in for the DinamicX long-keyed map.
package com.taobao.android.dinamicx.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DXLongSparseArray<E> {

    private final Map<Long, E> mMap = new ConcurrentHashMap<>();

    public E get(long key) {
        return mMap.get(key);
    }

    public void put(long key, E value) {
        if (value == null) {
            mMap.remove(key);
        } else {
            mMap.put(key, value);
        }
    }

    public int size() {
        return mMap.size();
    }
}
