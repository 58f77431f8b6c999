// Stand-in for the app monitor's measure names of a registered measure point.
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

public class MeasureSet {

    private final List<String> mMeasures = new ArrayList<>();

    public static MeasureSet create() {
        return new MeasureSet();
    }

    public MeasureSet addMeasure(String name) {
        if (name != null && !mMeasures.contains(name)) {
            mMeasures.add(name);
        }
        return this;
    }

    public List<String> getMeasures() {
        return mMeasures;
    }
}
