/*
 * One shared instance whose forkStripDumpAsync does nothing and returns at once.
 */
package com.alibaba.dingtalk.javaoom.hprof;

public class ManualHeapDumper {
    public static final ManualHeapDumper INSTANCE = new ManualHeapDumper();

    public void forkStripDumpAsync() {
        
    }
}
