// Stand-in for the ANR-canary SDK (a native watchdog library): how sure the detector is that a thread loops forever.
package com.alibaba.android.dingtalk.anrcanary.lost;

public enum DeadLoopDegree { LOW, MEDIUM, HIGH }
