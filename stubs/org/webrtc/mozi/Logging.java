// Stand-in for the RTC engine's WebRTC logger: writes to logcat.
package org.webrtc.mozi;

import android.util.Log;

public final class Logging {
    private Logging() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
