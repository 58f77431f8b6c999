// Stand-in for the ANR-canary SDK (a native watchdog library): the throwable of a lost-thread report, carrying the lost thread's stack.
package com.alibaba.android.dingtalk.anrcanary.base.utils;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;

public class LostThreadException extends Exception {
    public LostThreadException(String message, AnnotatedStackTraceElement[] stack) {
        super(message);
        int n = stack == null ? 0 : stack.length;
        StackTraceElement[] elements = new StackTraceElement[n];
        for (int i = 0; i < n; i++) {
            elements[i] = stack[i].getElement();
        }
        setStackTrace(elements);
    }
}
