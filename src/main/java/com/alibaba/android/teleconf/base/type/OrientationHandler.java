package com.alibaba.android.teleconf.base.type;

/** A page that keeps its own orientation (Configuration.ORIENTATION_*), as its parts lay out by it. */
public interface OrientationHandler {
    int getOrientation();
}
