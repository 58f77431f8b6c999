// Stand-in for the phone maker's health kit: one record read from the health service.
package com.huawei.hihealth;

import java.util.HashMap;
import java.util.Map;

public class HiHealthKitData {

    private int mType;
    private long mStartTime;
    private long mEndTime;
    private double mValue;
    private final Map<String, Object> mMap = new HashMap<>();

    public int getType() {
        return mType;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public int getIntValue() {
        return (int) mValue;
    }

    public double getDoubleValue() {
        return mValue;
    }

    public Map getMap() {
        return mMap;
    }

    public String getString(String key) {
        Object v = mMap.get(key);
        return v == null ? null : v.toString();
    }
}
