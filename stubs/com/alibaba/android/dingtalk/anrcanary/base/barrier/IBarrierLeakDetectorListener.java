// Stand-in for the ANR-canary SDK (a native watchdog library): told when a leaked sync barrier is found.
package com.alibaba.android.dingtalk.anrcanary.base.barrier;

public interface IBarrierLeakDetectorListener {
    void onDetectBarrierLeak(boolean hasFixed);
}
