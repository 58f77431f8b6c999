// Stand-in for the ANR-canary SDK (a native watchdog library): whether a detector works.
package com.alibaba.android.dingtalk.anrcanary.base.viability;

public enum ViabilityResult { SUCCESS, FAIL }
