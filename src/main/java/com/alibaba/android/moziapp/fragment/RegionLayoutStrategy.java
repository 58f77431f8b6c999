package com.alibaba.android.moziapp.fragment;

import android.graphics.Rect;

/**
 * Places the children of a region layout: where child container of count goes in a width x height
 * area. A child whose rectangle is left empty is not shown.
 */
public interface RegionLayoutStrategy {
    void layout(int container, int count, int width, int height, Rect out);
}
