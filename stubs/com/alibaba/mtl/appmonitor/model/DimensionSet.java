// Stand-in for the app monitor's dimension names of a registered measure point.
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

public class DimensionSet {

    private final List<String> mDimensions = new ArrayList<>();

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public DimensionSet addDimension(String name) {
        if (name != null && !mDimensions.contains(name)) {
            mDimensions.add(name);
        }
        return this;
    }

    public List<String> getDimensions() {
        return mDimensions;
    }
}
