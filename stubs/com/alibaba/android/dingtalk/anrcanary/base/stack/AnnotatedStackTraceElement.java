// Stand-in for the ANR-canary SDK (a native watchdog library): one stack frame, with the lock it waits on when known.
package com.alibaba.android.dingtalk.anrcanary.base.stack;

public class AnnotatedStackTraceElement {

    private final StackTraceElement element;
    private final String annotation;

    public AnnotatedStackTraceElement(StackTraceElement element, String annotation) {
        this.element = element;
        this.annotation = annotation;
    }

    public StackTraceElement getElement() {
        return element;
    }

    @Override
    public String toString() {
        return annotation == null ? String.valueOf(element) : element + " (" + annotation + ")";
    }
}
