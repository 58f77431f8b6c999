package com.alibaba.android.dingtalkbase.service;

/**
 * Asked by the background watchdog before it resumes the process; true holds the resume back.
 */
public interface DDEudemonInterceptor {

    boolean needIntercept();
}
