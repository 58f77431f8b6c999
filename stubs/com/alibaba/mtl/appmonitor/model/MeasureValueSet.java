// Stand-in for the app monitor's measured values of one committed record.
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class MeasureValueSet {

    private final Map<String, MeasureValue> mMap = new LinkedHashMap<>();

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    public MeasureValueSet setValue(String name, double value) {
        return setValue(name, MeasureValue.create(value));
    }

    public MeasureValueSet setValue(String name, Long value) {
        return setValue(name, MeasureValue.create(value == null ? 0 : value));
    }

    public MeasureValueSet setValue(String name, MeasureValue value) {
        if (name != null && value != null) {
            mMap.put(name, value);
        }
        return this;
    }

    public MeasureValue getValue(String name) {
        return mMap.get(name);
    }

    public Map<String, MeasureValue> getMap() {
        return mMap;
    }

    @Override
    public String toString() {
        return mMap.toString();
    }
}
