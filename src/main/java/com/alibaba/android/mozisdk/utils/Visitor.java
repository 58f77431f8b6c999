package com.alibaba.android.mozisdk.utils;

/**
 * Visits items one by one; returning true stops the walk.
 */
public interface Visitor<T> {
    boolean visit(T item);
}
