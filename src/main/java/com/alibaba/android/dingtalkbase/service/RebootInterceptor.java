package com.alibaba.android.dingtalkbase.service;

/**
 * Decides whether a process's reboot or exit is held back.
 */
public interface RebootInterceptor {

    /** True to keep the named process running this time. */
    boolean interceptReboot(String processName);
}
