// Stand-in for the app monitor's measured value.
package com.alibaba.mtl.appmonitor.model;

public class MeasureValue {

    private double mValue;

    public static MeasureValue create(double value) {
        MeasureValue v = new MeasureValue();
        v.mValue = value;
        return v;
    }

    public double getValue() {
        return mValue;
    }

    public void setValue(double value) {
        this.mValue = value;
    }

    @Override
    public String toString() {
        return String.valueOf(mValue);
    }
}
