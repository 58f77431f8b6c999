package com.alibaba.android.dingtalkbase.floatwindow;

public class FloatWindowUtil {

    public static boolean needRequestPermission() {
        return false;
    }

    public static boolean isFloatWindowShowing() {
        return false;
    }

    public static boolean shouldRequestPermission() {
        return false;
    }

    public static int getWindowType() {
        return android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }

    public static boolean hasFloatWindowPermission() {
        return false;
    }
}
