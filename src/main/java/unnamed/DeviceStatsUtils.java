/*
 * Static probes that sample this process and device at call time: memory from ActivityManager,
 * Debug and the runtime, sizes and counts parsed from /proc/self/status, open descriptors from
 * /proc/self/fd, and battery level and charging from the sticky battery broadcast. Nothing is
 * cached, so each call reads fresh values. A missing context or an unreadable file leaves fields
 * at 0 or gives the -1 or false defaults.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/** Memory, threads, files and battery of this process and device, for the live abort reports. */
public final class DeviceStatsUtils {

    private DeviceStatsUtils() {
    }

    /** Memory in KB: device total and free, process dalvik and native PSS, VM heap. */
    public static final class MemInfo {
        /**
         * Total and free stay 0 when there is no context or no activity manager.
         */
        public long total;
        public long free;
        public long dPss;
        public long nPss;
        public long vmTotal;
        /**
         * Heap in use is the reserved heap minus its free part: 64 MB reserved with 16 MB free
         * gives 49152 KB.
         */
        public long vmAlloc;
    }

    /** Sizes in KB from /proc/self/status, and the thread and fd counts. */
    public static final class ProcStatus {
        public long vmPeakSize;
        public long vmSize;
        public long vmRss;
        public int threadCount;
        public int fdSize;
    }

    public static MemInfo getMemInfo() {
        MemInfo info = new MemInfo();
        Context context = AppContextHolder.getInstance().getContext();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            info.total = mi.totalMem / 1024;
            info.free = mi.availMem / 1024;
        }
        Debug.MemoryInfo debug = new Debug.MemoryInfo();
        Debug.getMemoryInfo(debug);
        // Debug's PSS values are already in KB, so unlike the others they are not divided by 1024.
        info.dPss = debug.dalvikPss;
        info.nPss = debug.nativePss;
        Runtime runtime = Runtime.getRuntime();
        info.vmTotal = runtime.totalMemory() / 1024;
        info.vmAlloc = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
        return info;
    }

    public static ProcStatus getProcStatus() {
        ProcStatus status = new ProcStatus();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Splitting on whitespace turns "VmRSS:   123456 kB" into the key, "123456" and
                // "kB", so parts[1] is the number.
                String[] parts = line.split("\\s+");
                if (parts.length < 2) {
                    continue;
                }
                long value = NumberParser.parseLong(parts[1], 0L);
                // The match includes the colon, so one key cannot match another key that starts
                // the same way.
                if (line.startsWith("VmPeak:")) {
                    status.vmPeakSize = value;
                } else if (line.startsWith("VmSize:")) {
                    status.vmSize = value;
                } else if (line.startsWith("VmRSS:")) {
                    status.vmRss = value;
                } else if (line.startsWith("Threads:")) {
                    // Threads and FDSize are counts, not KB. FDSize is the size of the descriptor
                    // table, while getOpenFdCount counts the descriptors actually open.
                    status.threadCount = (int) value;
                } else if (line.startsWith("FDSize:")) {
                    status.fdSize = (int) value;
                }
            }
        } catch (IOException e) {
            LiveLogger.log("DeviceStatsUtils-getProcStatus: ", e.getMessage());
        }
        return status;
    }

    public static int getOpenFdCount() {
        // list gives null when the directory can't be read, and that counts as 0.
        String[] fds = new File("/proc/self/fd").list();
        return fds == null ? 0 : fds.length;
    }

    private static Intent battery(Context context) {
        // Registering a null receiver for the sticky battery broadcast returns its last intent
        // without leaving any receiver registered.
        return context == null ? null : context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** Battery level in percent, -1 when unknown. */
    public static int getBatteryLevel(Context context) {
        Intent intent = battery(context);
        if (intent == null) {
            return -1;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Level is scaled to percent: level 45 of scale 50 gives 90. A missing level or a scale of
        // zero or below gives -1.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    public static boolean isCharging(Context context) {
        Intent intent = battery(context);
        if (intent == null) {
            return false;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging too.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
