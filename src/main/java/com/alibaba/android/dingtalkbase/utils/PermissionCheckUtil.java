package com.alibaba.android.dingtalkbase.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import unnamed.AppContextHolder;

/**
 * Checks the permissions that recording and floating windows need.
 */
public class PermissionCheckUtil {

    public interface OnPermissionCheckListener {
        void onPermissionGranted(boolean granted);
    }

    private static Context context() {
        return AppContextHolder.getInstance().context;
    }

    /** Tells listener whether the app may record audio. */
    public static void checkPermission(OnPermissionCheckListener listener) {
        Context context = context();
        boolean granted = context != null
                && context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        listener.onPermissionGranted(granted);
    }

    /** Whether the app may draw over other apps. */
    public static boolean hasOverlayPermission() {
        Context context = context();
        return context != null && Settings.canDrawOverlays(context);
    }
}
