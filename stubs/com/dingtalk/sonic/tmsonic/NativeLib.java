// Stand-in for the sonic (ultrasonic code) SDK's native library, not here: the detector starts and
// listens, but no microphone is decoded, so no code is ever heard.
package com.dingtalk.sonic.tmsonic;

import com.dingtalk.sonic.SonicDetector;

public final class NativeLib {

    private static final NativeLib INSTANCE = new NativeLib();
    private static SonicDetector.IDetectListener listener;
    private boolean detecting;

    public static NativeLib getInstance() {
        return INSTANCE;
    }

    /** Loads the native code; there is none to load here. */
    public static void ensureDylib() {
    }

    public static synchronized void setDetectListener(SonicDetector.IDetectListener detectListener) {
        listener = detectListener;
    }

    public void createDetector() {
    }

    public synchronized void startDetect() {
        if (!detecting && listener != null) {
            detecting = true;
            listener.onDetectBegin();
        }
    }

    public synchronized void stopDetect() {
        if (detecting && listener != null) {
            listener.onDetectEnd();
        }
        detecting = false;
    }

    public synchronized void releaseDetector() {
        detecting = false;
        listener = null;
    }
}
