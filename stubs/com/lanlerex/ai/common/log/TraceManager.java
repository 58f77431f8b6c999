// Stand-in for the pose-detection SDK's trace log.
package com.lanlerex.ai.common.log;

import android.util.Log;

public final class TraceManager {

    private static final TraceManager INSTANCE = new TraceManager();

    public static TraceManager getInst() {
        return INSTANCE;
    }

    public void trace(String tag, String message) {
        Log.i(tag, message == null ? "" : message);
    }
}
