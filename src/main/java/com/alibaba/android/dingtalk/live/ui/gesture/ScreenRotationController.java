package com.alibaba.android.dingtalk.live.ui.gesture;

import unnamed.LiveGrayUtils;

/** Whether the live room turns with the device (the gravity rotation switch). */
public final class ScreenRotationController {
    private ScreenRotationController() {
    }

    public static boolean isRotationEnabled() {
        return LiveGrayUtils.isGravityScreenRotationEnabled();
    }
}
