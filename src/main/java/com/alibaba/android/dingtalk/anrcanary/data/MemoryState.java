package com.alibaba.android.dingtalk.anrcanary.data;

/** The memory state recorded with an ANR. */
public class MemoryState {
    public final boolean memoryFull;
    public final String signature;

    public MemoryState(boolean memoryFull, String signature) {
        this.memoryFull = memoryFull;
        this.signature = signature;
    }
}
