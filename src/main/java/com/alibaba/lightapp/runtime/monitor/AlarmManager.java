package com.alibaba.lightapp.runtime.monitor;

import android.util.Log;

/** Raises the web container's alarms. */
public final class AlarmManager {
    private static final AlarmManager INSTANCE = new AlarmManager();

    public static AlarmManager getInstance() {
        return INSTANCE;
    }

    /** A page stayed blank through the engine's 3, 6 and 9 second checks. */
    public void openWebViewBlankWarn(String url, boolean blank) {
        Log.w("AlarmManager", "blank web page " + url + " " + blank);
    }
}
