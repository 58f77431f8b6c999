package com.alibaba.dingtalk.javaoom.hprof;

// SKELETON
public class ManualHeapDumper {
    public static final ManualHeapDumper INSTANCE = new ManualHeapDumper();

    public void forkStripDumpAsync() {
        
    }
}
