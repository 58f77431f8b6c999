/*
 * Sizes a unified float window may take; UNKNOWON is the default level.
 */
package com.alibaba.android.dingtalkbase.unifyfloatwindow;

public enum UnifyFloatWindowLevel {
    MEDIUM, LARGE, SMALL, UNKNOWON;

}
