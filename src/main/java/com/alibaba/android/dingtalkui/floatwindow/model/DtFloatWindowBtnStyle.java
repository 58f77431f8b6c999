package com.alibaba.android.dingtalkui.floatwindow.model;

// SKELETON
public enum DtFloatWindowBtnStyle {
    WHITE_BUTTON, BLUE_BUTTON;

}
