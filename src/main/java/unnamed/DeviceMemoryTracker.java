/*
 * Rates memory pressure from four usage percentages (system RAM, Java heap, native heap and
 * virtual size), turns each into a level and blends them with weights chosen by lowRamDevice.
 * Native and virtual totals come from totalMemoryKb, fixed once in a static block.
 */
package unnamed;

import android.os.Build;

import com.alibaba.android.mozisdk.utils.DDLog;

public final class DeviceMemoryTracker extends WeightedDeviceTracker {

    /**
     * Holds the result of ConfTypeUtils.is64BitDevice and picks both the memory total and the
     * weight set.
     */
    private static final boolean lowRamDevice = ConfTypeUtils.is64BitDevice();
    private static final long totalMemoryKb;

    static {
        double ramGb;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            ramGb = 3.8f;
        } else {
            ramGb = 2.9;
        }
        // Gives 524288 when the flag is set, otherwise 3891 (3.8f widened, times 1024) or 2970
        // (2.9 × 1024 = 2969.6).
        totalMemoryKb = lowRamDevice ? 512 * 1024 : Math.round(ramGb * 1024.0);
    }

    public DeviceMemoryTracker() {
        super(1.5f);
    }

    @Override
    public final int getCpuLoad() {
        long[] memInfo = ProcessMemoryUtil.getMemInfo();

        long sum = memInfo[0];
        long user = memInfo[3];
        long system = memInfo[2];
        long cached = memInfo[1];
        long used = sum - (cached + system + user);
        int usedPercent = (int) ((used * 100.0) / sum);

        long jvmTotal = Runtime.getRuntime().maxMemory() >> 10;
        long[] jvmMem = ProcessMemoryUtil.getHeapDalvik();
        long sum1 = jvmMem[1];

        int jvmUsedPercent = (int) ((sum1 * 100.0) / jvmTotal);

        // Native capacity is 70% of totalMemoryKb, e.g. 3891 × 0.7 = 2723.7 rounds to 2724; heap
        // use is shifted right by 10 before comparing.
        long nativeTotal = Math.round(totalMemoryKb * 0.7);
        long[] nativeMem = ProcessMemoryUtil.getHeapNative();
        long sum2 = nativeMem[1];
        int nativeUsedPercent = (int) (((sum2 >> 10) * 100.0) / nativeTotal);

        long vss = ProcessMemoryUtil.getVirtualMemoryMb();
        int vssUsedPercent = (int) (vss * 100.0 / totalMemoryKb);

        int ramLevel = toLevel(Math.max(0, 100 - usedPercent));
        int jvmLevel = toLevel(Math.max(0, 100 - jvmUsedPercent));
        int nativeLevel = toLevel(Math.max(0, 100 - nativeUsedPercent));
        int vssLevel = toLevel(Math.max(0, 100 - vssUsedPercent));

        int runtimeLevel;
        if (lowRamDevice) {
            // With levels ram 4, jvm 2, native 3 and vss 1, the flag set gives 2 + 0.4 + 0.6 + 0.1
            // = 3.1, rounded to 3; otherwise 0.4 + 0.4 + 0.6 + 0.5 = 1.9, rounded to 2.
            runtimeLevel = Math.round(ramLevel * 0.5f + jvmLevel * 0.2f + nativeLevel * 0.2f + vssLevel * 0.1f);
        } else {
            runtimeLevel = Math.round(ramLevel * 0.1f + jvmLevel * 0.2f + nativeLevel * 0.2f + vssLevel * 0.5f);
        }
        DDLog.d("DeviceMemoryTracker", "DeviceTracker, runtime memory states, " +
                String.format("ram: [total: %sMB, use: %sMB, percent: %s, level: %s]", sum, used, usedPercent, ramLevel) + ", " +
                String.format("jvm: [total: %sMB, use: %sMB, percent: %s, level: %s]", jvmTotal >> 10, sum1 >> 10, jvmUsedPercent, jvmLevel) + ", " +
                String.format("native: [total: %sMB, use: %sMB, percent: %s, level: %s]", nativeTotal, sum2 >> 10, nativeUsedPercent, nativeLevel) + ", " +
                String.format("vss: [max: %sMB, use: %sMB, percent: %s, level: %s]", totalMemoryKb, vss, vssUsedPercent, vssLevel) +
                ", final: " + runtimeLevel);
        return runtimeLevel;
    }
}
