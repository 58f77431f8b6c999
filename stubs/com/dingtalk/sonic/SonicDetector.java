// Stand-in for the sonic (ultrasonic code) SDK, a native engine not here: a detector that listens for a room's sound code.
package com.dingtalk.sonic;

public abstract class SonicDetector {

    public interface IDetectListener {
        void onDetectBegin();

        void onDetectEnd();

        /** A code was heard. */
        void onDetected(String code);

        void onDetectError(int errorCode, String errorMsg);
    }

    public abstract void startDetect(IDetectListener listener);

    public abstract void stopDetect();

    public abstract void releaseDetector();

    /** Lets the engine go on with its other work after a detection; nothing runs here. */
    public void start() {
    }
}
