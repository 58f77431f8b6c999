// Stand-in for the TV-share library's log helper: lines go to Android's log.
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import android.util.Log;

public final class LogEx {
    private LogEx() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.i(tag, msg);
    }
}
