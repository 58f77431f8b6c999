package com.alibaba.android.dingtalkbase.unifyfloatwindow;

// SKELETON
public enum UnifyFloatWindowLevel {
    MEDIUM, LARGE, SMALL, UNKNOWON;

}
