package com.alibaba.android.teleconf.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import unnamed.FloatPermissionUtils;

/**
 * Gets the float-window permission: held already, or the user is sent to the system setting to
 * grant it by hand.
 */
public final class FloatWindowPermissionHelper {

    public interface PermissionCallback {
        /** manuallyGranted: the user was sent to the setting to grant it. */
        void onResult(boolean granted, boolean manuallyGranted);
    }

    private FloatWindowPermissionHelper() {
    }

    public static void requestPermission(Activity activity, PermissionCallback callback) {
        if (FloatPermissionUtils.hasFloatPermission(activity)) {
            callback.onResult(true, false);
            return;
        }
        try {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
            callback.onResult(false, true);
        } catch (ActivityNotFoundException e) {
            callback.onResult(false, false);
        }
    }
}
