// Stand-in for the ANR-canary SDK (a native watchdog library): a misuse of the canary, thrown in debug builds.
package com.alibaba.android.dingtalk.anrcanary.base.utils;

public class ANRCanaryException extends RuntimeException {
    public ANRCanaryException(String message) {
        super(message);
    }
}
