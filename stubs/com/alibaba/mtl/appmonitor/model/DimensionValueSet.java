// Stand-in for the app monitor's dimension values of one committed record.
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionValueSet {

    private Map<String, String> mMap = new LinkedHashMap<>();

    public static DimensionValueSet create() {
        return new DimensionValueSet();
    }

    public DimensionValueSet setValue(String name, String value) {
        if (name != null) {
            mMap.put(name, value);
        }
        return this;
    }

    public String getValue(String name) {
        return mMap.get(name);
    }

    public Map<String, String> getMap() {
        return mMap;
    }

    public void setMap(Map<String, String> map) {
        mMap = map == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(map);
    }

    @Override
    public String toString() {
        return mMap.toString();
    }
}
