// Stand-in for the ANR-canary SDK (a native watchdog library): the detector a viability result is about.
package com.alibaba.android.dingtalk.anrcanary.base.viability;

public enum ViabilityType { ANR, LOST_THREAD, BARRIER_LEAK }
