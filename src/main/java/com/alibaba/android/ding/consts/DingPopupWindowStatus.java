package com.alibaba.android.ding.consts;

/** Whether a ding popup should be on screen. */
public enum DingPopupWindowStatus {
    SHOW,
    HIDE
}
