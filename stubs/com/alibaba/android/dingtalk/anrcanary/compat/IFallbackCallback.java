// Stand-in for the ANR-canary SDK (a native watchdog library): told when a detector falls back.
package com.alibaba.android.dingtalk.anrcanary.compat;

public interface IFallbackCallback {
    void onFallbackOccur(String from);
}
