/*
 * The two looks a floating window's button may have.
 */
package com.alibaba.android.dingtalkui.floatwindow.model;

public enum DtFloatWindowBtnStyle {
    WHITE_BUTTON, BLUE_BUTTON;

}
