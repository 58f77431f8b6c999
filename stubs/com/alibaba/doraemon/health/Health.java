// Stand-in for the Doraemon health artifact (power/performance monitor): plain stand-in.
package com.alibaba.doraemon.health;

import android.util.Log;

public class Health {

    public static final String HEALTH_ARTIFACT = "HEALTH";

    /** Writes the power report to the log; this stand-in measures nothing. */
    public void dumpPowerReport() {
        Log.i("Health", "power report: no measurements in this build");
    }
}
