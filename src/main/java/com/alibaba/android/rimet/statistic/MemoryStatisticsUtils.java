package com.alibaba.android.rimet.statistic;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import unnamed.AppContextHolder;
import unnamed.FdReasonScanner;

/**
 * Memory statistics helpers: samples of the process's memory, status and GC, and the reasons an
 * out-of-memory error is near. Sizes are in KB.
 */
public final class MemoryStatisticsUtils {

    private MemoryStatisticsUtils() {
    }

    /** The name of an out-of-memory reason code: 1 the Java heap reached its limit. */
    public static String a(int reason) {
        return reason == 1 ? "java_heap_limit" : "unknown";
    }

    /** The Java heap in use, in bytes. */
    public static long getCurrent() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }

    /** The Java heap's limit, in bytes. */
    public static long getLimit() {
        return Runtime.getRuntime().maxMemory();
    }

    /** The heap's use in percent when it is 90 or more (nearly full), else -1. */
    public static int calculate(long current, long limit) {
        if (limit <= 0) {
            return -1;
        }
        int percent = (int) (current * 100 / limit);
        return percent >= 90 ? percent : -1;
    }

    /** The signature of a nearly full heap, e.g. "java_heap_95". */
    public static String describe(int percent) {
        return percent == -1 ? "" : "java_heap_" + percent;
    }

    /** OOM reasons classifyOom finds: the Java heap, threads, file descriptors, address space. */
    static final int OOM_NONE = -1;
    static final int OOM_JAVA_HEAP = 1;
    static final int OOM_THREADS = 2;
    static final int OOM_FD = 3;
    static final int OOM_VIRTUAL_MEMORY = 4;

    /** The process's memory at one moment. */
    public static class MemInfo {
        public int dalvikMaxMemory;
        public int dalvikHeapSize;
        public int dalvikHeapUsed;
        public int nativeHeapSize;
        public int nativeHeapUsed;
        public int totalPss;
        public int dalvikPss;
        public int nativePss;
        /** The summary fields below were read. */
        public boolean isSummaryValid;
        public int graphicsSize;
        public int javaHeap;
        public int nativeHeap;
        public int code;
        public int stack;
        public int privateOther;
        public int system;
        public boolean isDeviceLowMemory;
    }

    /** The process's status from /proc/self: address space, resident set, threads, descriptors. */
    public static class ProcessStatus {
        public long vmPeakSize;
        public long vmSize;
        public long vmRSS;
        public int threadCount;
        public int fdSize;
        public String topFdReason;
    }

    /** The runtime's GC counters since the process started, times in ms. */
    public static class GCInfo {
        public long gcCount;
        public long gcTime;
        public long gcBlockingCount;
        public long gcBlockingTime;
    }

    /** The time of one GC. */
    public static class GcSample {
        public final long time;

        public GcSample(long time) {
            this.time = time;
        }
    }

    /** The time of the last GC report. */
    public static class GcRecord {
        public long time;

        public GcRecord(long time) {
            this.time = time;
        }
    }

    /** An activity opened and the memory when it was. */
    public static class ActivityRecord {
        public final String activityName;
        public final MemInfo memInfo;

        public ActivityRecord(String activityName, MemInfo memInfo) {
            this.activityName = activityName;
            this.memInfo = memInfo;
        }
    }

    public static MemInfo getMemInfo() {
        MemInfo info = new MemInfo();
        Runtime runtime = Runtime.getRuntime();
        info.dalvikMaxMemory = (int) (runtime.maxMemory() / 1024);
        info.dalvikHeapSize = (int) (runtime.totalMemory() / 1024);
        info.dalvikHeapUsed = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024);
        info.nativeHeapSize = (int) (Debug.getNativeHeapSize() / 1024);
        info.nativeHeapUsed = (int) (Debug.getNativeHeapAllocatedSize() / 1024);
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        info.totalPss = memoryInfo.getTotalPss();
        info.dalvikPss = memoryInfo.dalvikPss;
        info.nativePss = memoryInfo.nativePss;
        String javaHeap = memoryInfo.getMemoryStat("summary.java-heap");
        info.isSummaryValid = javaHeap != null;
        if (info.isSummaryValid) {
            info.javaHeap = toInt(javaHeap);
            info.nativeHeap = toInt(memoryInfo.getMemoryStat("summary.native-heap"));
            info.code = toInt(memoryInfo.getMemoryStat("summary.code"));
            info.stack = toInt(memoryInfo.getMemoryStat("summary.stack"));
            info.graphicsSize = toInt(memoryInfo.getMemoryStat("summary.graphics"));
            info.privateOther = toInt(memoryInfo.getMemoryStat("summary.private-other"));
            info.system = toInt(memoryInfo.getMemoryStat("summary.system"));
        }
        Context context = AppContextHolder.getInstance().getContext();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo deviceInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(deviceInfo);
            info.isDeviceLowMemory = deviceInfo.lowMemory;
        }
        return info;
    }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Reads VmPeak, VmSize, VmRSS (KB) and Threads from /proc/self/status, and the descriptors. */
    public static ProcessStatus getProcessStatus() {
        ProcessStatus status = new ProcessStatus();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\\s+");
                if (parts.length < 2) {
                    continue;
                }
                if (line.startsWith("VmPeak:")) {
                    status.vmPeakSize = toInt(parts[1]);
                } else if (line.startsWith("VmSize:")) {
                    status.vmSize = toInt(parts[1]);
                } else if (line.startsWith("VmRSS:")) {
                    status.vmRSS = toInt(parts[1]);
                } else if (line.startsWith("Threads:")) {
                    status.threadCount = toInt(parts[1]);
                }
            }
        } catch (Exception e) {
            // no /proc here: the status stays empty
        }
        File[] fds = new File("/proc/self/fd").listFiles();
        status.fdSize = fds == null ? 0 : fds.length;
        status.topFdReason = FdReasonScanner.scanFdFiles(fds);
        return status;
    }

    public static GCInfo getGcInfo() {
        GCInfo info = new GCInfo();
        info.gcCount = toInt(Debug.getRuntimeStat("art.gc.gc-count"));
        info.gcTime = toInt(Debug.getRuntimeStat("art.gc.gc-time"));
        info.gcBlockingCount = toInt(Debug.getRuntimeStat("art.gc.blocking-gc-count"));
        info.gcBlockingTime = toInt(Debug.getRuntimeStat("art.gc.blocking-gc-time"));
        return info;
    }

    /**
     * Which limit the process is close to: the Java heap at 90% of its maximum, 500 threads, 800
     * file descriptors, or 90% of a 32-bit process's 4 GB address space; -1 when none.
     */
    public static int classifyOom(MemInfo memInfo, ProcessStatus status) {
        if (memInfo.dalvikMaxMemory > 0 && calculate(memInfo.dalvikHeapUsed, memInfo.dalvikMaxMemory) != -1) {
            return OOM_JAVA_HEAP;
        }
        if (status.threadCount >= 500) {
            return OOM_THREADS;
        }
        if (status.fdSize >= 800) {
            return OOM_FD;
        }
        if (!android.os.Process.is64Bit() && status.vmSize >= 4L * 1024 * 1024 * 9 / 10) {
            return OOM_VIRTUAL_MEMORY;
        }
        return OOM_NONE;
    }

    public static String describeOom(int reason) {
        switch (reason) {
            case OOM_JAVA_HEAP:
                return a(reason);
            case OOM_THREADS:
                return "thread_limit";
            case OOM_FD:
                return "fd_limit";
            case OOM_VIRTUAL_MEMORY:
                return "virtual_memory_limit";
            default:
                return "none";
        }
    }
}
