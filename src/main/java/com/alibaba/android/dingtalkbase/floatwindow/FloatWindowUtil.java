package com.alibaba.android.dingtalkbase.floatwindow;

import android.content.Context;
import android.provider.Settings;

import unnamed.AppContextHolder;

/**
 * Floating windows: whether the app may draw over other apps (and so must ask first), and the
 * window type they use. No floating window is tracked as showing here.
 */
public class FloatWindowUtil {

    /** Whether the permission to draw over other apps must be asked for before showing one. */
    public static boolean needRequestPermission() {
        return !hasFloatWindowPermission();
    }

    public static boolean isFloatWindowShowing() {
        return false;
    }

    public static boolean shouldRequestPermission() {
        return !hasFloatWindowPermission();
    }

    public static int getWindowType() {
        return android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }

    public static boolean hasFloatWindowPermission() {
        Context context = AppContextHolder.getInstance().context;
        return context != null && Settings.canDrawOverlays(context);
    }
}
