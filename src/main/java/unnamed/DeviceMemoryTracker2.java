/*
 * Computes one weighted memory-pressure level for the process from four readings: device RAM, JVM
 * heap, native heap and virtual size. Each usage is turned into a percentage, flipped to a free
 * percentage clamped at 0, and mapped through the inherited toLevel. The four levels are blended
 * with weights 0.5, 0.2, 0.2 and 0.1. The readings and the result are logged under the instance
 * label.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.utils.MemoryUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import owt.base.log.OwtLog;

public final class DeviceMemoryTracker2 extends MemoryTracker {
    private String label;
    /**
     * Divisor for the virtual-size percentage, in the same MB unit that readVmSizeMb returns.
     */
    private static final long VM_SIZE_LIMIT = 524288L;

    public DeviceMemoryTracker2(String label) {
        this.label = label;
    }

    /**
     * Scans the process status file for the first line that starts with VmSize and contains kB,
     * then takes the second whitespace-separated token as kilobytes. Example: "VmSize:  2097152
     * kB" splits into three tokens and returns 2097152 >> 10 = 2048.
     */
    private static long readVmSizeMb() {
        BufferedReader reader = null;

        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/status");
            reader = new BufferedReader(new FileReader(file));

            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }

                if (TextUtils.isEmpty(line)) {
                    continue;
                }

                if (!line.startsWith("VmSize")) {
                    continue;
                }

                if (!line.contains("kB")) {
                    continue;
                }

                String[] sz = line.split("\\s+");
                if (sz.length <= 1) {
                    continue;
                }

                long vmsize = Long.parseLong(sz[1]);
                // A shift right by 10 divides by 1024, turning kB into MB.
                long mb = vmsize >> 10;
                return mb;
            }
        } catch (Throwable ex) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ex) {
                OwtLog.logThrowable("DeviceMemoryTracker", ex);
            }
        }

        // The result is 0 when no matching line exists or when reading or parsing fails. The VM
        // percentage is then 0, which counts as fully free.
        return 0;
    }

    @Override
    public final int getMemoryLevel() {
        long[] meminfo = MemoryUtil.getMemInfo();
        long ramTotal = meminfo[0];
        // Used RAM is entry 0 minus the sum of entries 1 to 3 from the same array, and entry 0 is
        // the total.
        long ramUsed = meminfo[0] - (meminfo[1] + meminfo[2] + meminfo[3]);
        int ramPercent = (int)(100.0 * ramUsed / ramTotal);

        // maxMemory is in bytes, so the shift gives KB. The log later shifts again to show MB.
        long jvmTotal = Runtime.getRuntime().maxMemory() >> 10;
        long[] meminfoJvm = MemoryUtil.getHeapDalvik();
        long jvmUsed = meminfoJvm[1];
        int jvmPercent = (int)(100.0 * jvmUsed / jvmTotal);

        // Fixed native ceiling: 358.4 * 1024 = 367001.6, which rounds to 367002 and is compared
        // with the native heap reading shifted right by 10.
        long nativeTotal = Math.round(358.4 * 1024);
        long[] meminfoNative = MemoryUtil.getHeapNative();
        long nativeUsed = meminfoNative[1] >> 10;
        int nativePercent = (int)(100.0 * nativeUsed / nativeTotal);

        long vmMbSize = readVmSizeMb();
        int vmPercentage = (int)(100.0 * vmMbSize / VM_SIZE_LIMIT);

        // When usage passes 100%, the free percentage would go negative, so it is clamped at 0
        // before the level lookup.
        int ramLevel = toLevel(Math.max(0, 100 - ramPercent));
        int jvmLevel = toLevel(Math.max(0, 100 - jvmPercent));
        int nativeLevel = toLevel(Math.max(0, 100 - nativePercent));
        int vmLevel = toLevel(Math.max(0, 100 - vmPercentage));

        // The weights sum to 1.0. Example: levels 4, 2, 3 and 5 give 2.0 + 0.4 + 0.6 + 0.5 = 3.5,
        // and Math.round yields 4.
        int finalLevel = Math.round(0.5f * ramLevel + 0.2f * jvmLevel + 0.2f * nativeLevel + 0.1f * vmLevel);
        String ramDesc = String.format("ram: [total: %sMB, use: %sMB, percent: %s, level: %s]", ramTotal, ramUsed, ramPercent, ramLevel);
        String jvmDesc = String.format("jvm: [total: %sMB, use: %sMB, percent: %s, level: %s]", jvmTotal >> 10, jvmUsed >> 10, jvmPercent, jvmLevel);
        String nativeDesc = String.format("native: [total: %sMB, use: %sMB, percent: %s, level: %s]", nativeTotal, nativeUsed, nativePercent, nativeLevel);
        String vmDesc = String.format("vss: [max: %sMB, use: %sMB, percent: %s, level: %s]", VM_SIZE_LIMIT, vmMbSize, vmPercentage, vmLevel);
        OwtLog.i("DeviceMemoryTracker", "DeviceTracker, " + label + ", runtime memory states, " + ramDesc + ", " + jvmDesc + ", " + nativeDesc + ", " + vmDesc + ", final: " + finalLevel);

        return finalLevel;
    }
}
