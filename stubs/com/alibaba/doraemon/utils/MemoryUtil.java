// Stand-in for the Doraemon memory readings, from Runtime, Debug and ActivityManager.
package com.alibaba.doraemon.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryUtil {

    /** Fields of /proc/self/status, in kB. */
    public static class ProcessStatus {
        public long vmSize;
        public long vmRSS;
        public long threads;
    }

    protected MemoryUtil() {
    }

    /** {max, total, free, used} of the Java heap, in kB. */
    public static long[] getHeapDalvik() {
        Runtime rt = Runtime.getRuntime();
        long max = rt.maxMemory() / 1024;
        long total = rt.totalMemory() / 1024;
        long free = rt.freeMemory() / 1024;
        return new long[]{max, total, free, total - free};
    }

    /** {size, allocated, free} of the native heap, in kB. */
    public static long[] getHeapNative() {
        return new long[]{Debug.getNativeHeapSize() / 1024, Debug.getNativeHeapAllocatedSize() / 1024,
                Debug.getNativeHeapFreeSize() / 1024};
    }

    /** {total, available, threshold, lowMemory 1/0} of the device, in kB. */
    public static long[] getMemInfo() {
        Context ctx = com.alibaba.doraemon.Doraemon.getContext();
        ActivityManager am = ctx == null ? null : (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return new long[]{0, 0, 0, 0};
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return new long[]{mi.totalMem / 1024, mi.availMem / 1024, mi.threshold / 1024, mi.lowMemory ? 1 : 0};
    }

    /** {total PSS, dalvik PSS, native PSS} of the process, in kB. */
    public static long[] getPSS(Context context, int pid) {
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return new long[]{0, 0, 0};
        }
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
        if (infos == null || infos.length == 0 || infos[0] == null) {
            return new long[]{0, 0, 0};
        }
        Debug.MemoryInfo mi = infos[0];
        return new long[]{mi.getTotalPss(), mi.dalvikPss, mi.nativePss};
    }

    public static ProcessStatus readProcessStatus() {
        ProcessStatus status = new ProcessStatus();
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/self/status"))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("VmSize:")) {
                    status.vmSize = number(line);
                } else if (line.startsWith("VmRSS:")) {
                    status.vmRSS = number(line);
                } else if (line.startsWith("Threads:")) {
                    status.threads = number(line);
                }
            }
        } catch (IOException ignored) {
            // no /proc here
        }
        return status;
    }

    private static long number(String line) {
        String digits = line.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
