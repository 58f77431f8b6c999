/*
 * Requests the microphone permission, plus the camera permission for video, through
 * PermissionRequester, then reports one result to a PermissionCallback. Whichever of the
 * requester's three outcomes arrives, report checks only RECORD_AUDIO again, so the result means
 * "microphone held", not "everything requested was granted". checkSessionPermission and
 * requestMediaPermission first check the session and report denied without asking when it is null.
 */
package com.alibaba.android.teleconf.mozi.utils;

import android.Manifest;
import android.app.Activity;

import com.alibaba.android.mozisdk.conf.IConfSession;

import unnamed.PermissionRequester;

/**
 * The microphone (and for video the camera) permission a meeting needs: asked when missing. The
 * meeting goes on with the microphone alone; without it the permission counts as denied.
 */
public final class ConfMediaPermissionUtils {

    /**
     * In the shown code, report calls exactly one of these two methods for each outcome the
     * requester delivers.
     */
    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    private ConfMediaPermissionUtils() {
    }

    /** For a running session; without one the permission counts as denied. */
    public static void checkSessionPermission(Activity activity, IConfSession session, boolean needVideo, PermissionCallback callback) {
        if (session == null) {
            callback.onPermissionDenied();
            return;
        }
        checkPermission(activity, needVideo, callback);
    }

    public static void checkPermission(final Activity activity, boolean needVideo, final PermissionCallback callback) {
        // RECORD_AUDIO always comes first; CAMERA is added only when needVideo is true.
        String[] permissions = needVideo
                ? new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}
                : new String[]{Manifest.permission.RECORD_AUDIO};
        // All three outcomes call report, so the answer comes from the microphone state read
        // afterwards. For example, a video call where the microphone is granted and the camera
        // refused still ends in onPermissionGranted.
        unnamed.PermissionCallback answer = new unnamed.PermissionCallback() {
            @Override
            public void grant() {
                report(activity, callback);
            }

            @Override
            public void onDenied() {
                report(activity, callback);
            }

            @Override
            public void onNeverAsk() {
                report(activity, callback);
            }
        };
        PermissionRequester.requestPermissions(activity, permissions, answer);
    }

    private static void report(Activity activity, PermissionCallback callback) {
        // Only RECORD_AUDIO is checked here, so a missing camera permission never turns the answer
        // into denied.
        if (PermissionRequester.hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
            callback.onPermissionGranted();
        } else {
            callback.onPermissionDenied();
        }
    }

    /**
     * Does nothing beyond checkSessionPermission: the same null-session check, then the same
     * request.
     */
    public static void requestMediaPermission(Activity activity, IConfSession session, boolean needVideo, PermissionCallback callback) {
        checkSessionPermission(activity, session, needVideo, callback);
    }
}
