// Stand-in for the ANR-canary SDK (a native watchdog library): a thread found dead-locked or dead-looping, with its stack and CPU rate.
package com.alibaba.android.dingtalk.anrcanary.base.lost;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;

public class LostThreadInfo implements Comparable<LostThreadInfo> {

    private final String name;
    private final AnnotatedStackTraceElement[] stackTraceElements;
    private final double threadCPURate;

    public LostThreadInfo(String name, AnnotatedStackTraceElement[] stackTraceElements, double threadCPURate) {
        this.name = name;
        this.stackTraceElements = stackTraceElements;
        this.threadCPURate = threadCPURate;
    }

    public String getName() {
        return name;
    }

    public AnnotatedStackTraceElement[] getStackTraceElements() {
        return stackTraceElements;
    }

    public double getThreadCPURate() {
        return threadCPURate;
    }

    /** The thread that takes more CPU ranks higher. */
    @Override
    public int compareTo(LostThreadInfo other) {
        return Double.compare(threadCPURate, other.threadCPURate);
    }
}
