// Stand-in for the ANR-canary SDK (a native watchdog library): what started a lost-thread check.
package com.alibaba.android.dingtalk.anrcanary.lost;

public enum LostThreadDetectType { PERIODIC, ANR }
