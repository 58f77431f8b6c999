package com.alibaba.dingtalk.javaoom.monitor.analysis;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the analysis of a heap dump found: the leaks with their GC-root paths, the biggest
 * unreachable object, and the app's state when the dump was taken (why, which page, which
 * business, its threads and open files).
 */
public class HeapReportInfo {

    /** The app's state when the heap was dumped. */
    public static class RunningInfo {
        public String dumpReason;
        public String currentPage;
        public String bizTag;
        /** Thread names, comma-separated, in the first entry. */
        public List<String> threadList;
        /** Open file descriptors, comma-separated, in the first entry. */
        public List<String> fdList;

        public List<String> getThreadList() {
            return threadList;
        }

        public List<String> getFdList() {
            return fdList;
        }
    }

    /** One leaked object and the path that keeps it reachable from a GC root. */
    public static class GCPath {
        public String shortDescription;
        public String leakReason;
        public String leakClassName;
        public String leakTrace;
        public String summary;
        public String leakSize;
        public Integer instanceCount;
        public Integer retainedSize;
        public Integer retainedCount;

        public String getShortDescription() {
            return shortDescription;
        }

        public Integer getRetainedSize() {
            return retainedSize;
        }

        public Integer getRetainedCount() {
            return retainedCount;
        }

        public String getLeakTrace() {
            return leakTrace;
        }

        public String getLeakClassName() {
            return leakClassName;
        }

        public String getSummary() {
            return summary;
        }

        public String getLeakSize() {
            return leakSize;
        }
    }

    /** A big object no longer reachable but not yet collected. */
    public static class UnreachableLeakObject {
        public String className;
        public long totalSize;
        public Map<String, String> simpleSummary;

        public String getClassName() {
            return className;
        }

        public long getTotalSize() {
            return totalSize;
        }

        public Map<String, String> getSimpleSummary() {
            return simpleSummary;
        }
    }

    public List<GCPath> gcPaths = new ArrayList<>();
    public RunningInfo runningInfo = new RunningInfo();
    public UnreachableLeakObject unreachableLeakBigObject;

    public List<GCPath> getGcPaths() {
        return gcPaths;
    }

    public RunningInfo getRunningInfo() {
        return runningInfo;
    }

    public UnreachableLeakObject getUnreachableLeakBigObject() {
        return unreachableLeakBigObject;
    }
}
