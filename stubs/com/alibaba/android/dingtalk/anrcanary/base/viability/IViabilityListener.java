// Stand-in for the ANR-canary SDK (a native watchdog library): told whether each detector could start.
package com.alibaba.android.dingtalk.anrcanary.base.viability;

public interface IViabilityListener {
    void notifyViability(ViabilityType type, ViabilityResult result, int errorCode);
}
