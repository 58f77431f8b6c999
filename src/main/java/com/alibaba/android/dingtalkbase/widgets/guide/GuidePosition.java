package com.alibaba.android.dingtalkbase.widgets.guide;

// SKELETON
public enum GuidePosition {
    UP, DOWN;

}
