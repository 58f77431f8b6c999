package com.alibaba.android.projection.data;

import android.os.Build;

/**
 * The states of a screen share to a projector, and whether this phone can project: screen capture
 * needs Android 5.0 or later.
 */
public final class FocusConstants {

    public enum AppShareStatus {
        Idle("idle"),
        Preparing("preparing"),
        Running("running");

        private final String tag;

        AppShareStatus(String tag) {
            this.tag = tag;
        }

        public String tag() {
            return tag;
        }
    }

    private static volatile boolean onlineFallback;
    private static volatile boolean versionUnsupported;

    private FocusConstants() {
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Set when the projection library's loader finds its version unusable. */
    public static boolean isVersionUnsupported() {
        return versionUnsupported;
    }

    /** Records that a local share fell back to the online (conference) path. */
    public static void markOnlineFallback() {
        onlineFallback = true;
    }
}
