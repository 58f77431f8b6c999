/*
 * Requests the camera permission alone and maps the requester's three outcomes onto one boolean:
 * grant gives true, while denied and never-ask both give false. check simply forwards to
 * checkCameraPermission. The answer follows the outcome the requester reports and does not check
 * the permission again afterwards.
 */
package com.alibaba.android.teleconf.mozi.utils;

import android.Manifest;
import android.app.Activity;

import unnamed.PermissionRequester;

/** Asks for the camera permission when it is missing; the callback tells whether it is held. */
public final class PermissionChecker {

    public interface PermissionCallback {
        void onPermissionResult(boolean hasPermission);
    }

    private PermissionChecker() {
    }

    public static void check(Activity activity, PermissionCallback callback) {
        checkCameraPermission(activity, callback);
    }

    public static void checkCameraPermission(final Activity activity, final PermissionCallback callback) {
        PermissionRequester.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, new unnamed.PermissionCallback() {
            @Override
            public void grant() {
                callback.onPermissionResult(true);
            }

            @Override
            public void onDenied() {
                callback.onPermissionResult(false);
            }

            // When the user has chosen not to be asked again, the result is false, the same as a
            // plain denial.
            @Override
            public void onNeverAsk() {
                callback.onPermissionResult(false);
            }
        });
    }
}
