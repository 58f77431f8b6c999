// Stand-in for the ANR-canary SDK (a native watchdog library): told of a native abort.
package com.alibaba.android.dingtalk.anrcanary.compat;

public interface IAbortOccurCallback {
    void onAbortOccur(String abortMessage, boolean fixedAbort);
}
