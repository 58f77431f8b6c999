/*
 * Estimates CPU usage from two successive reads of the first line of /proc/stat and turns the
 * remaining idle share into a coarse load level through WeightedDeviceTracker.toLevel. The first
 * call only records a baseline. Each later call computes usage from the difference to the previous
 * read and then stores the new sums as the next baseline. Sampling happens only below Android O;
 * on later versions cpuUsage keeps its initial -1.
 */
package unnamed;

import android.os.Build;

import com.alibaba.android.mozisdk.utils.DDLog;

import java.io.RandomAccessFile;
import java.math.BigDecimal;

public final class DeviceCpuTracker extends WeightedDeviceTracker {
    private volatile boolean firstSample;
    private volatile double prevTotal;
    private volatile double prevIdle;
    /**
     * Last computed usage in percent, -1 until a second sample succeeds; -1 becomes a load of 101
     * below, which maps to level 0.
     */
    private float cpuUsage;

    public DeviceCpuTracker() {
        super(1.0f);

        firstSample = true;
        prevTotal = 0;
        prevIdle = 0;
        cpuUsage = -1;
    }

    @Override
    public final int getCpuLoad() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (firstSample) {
                firstSample = false;
                RandomAccessFile reader = null;
                // A read or parse failure is swallowed and leaves the baseline unchanged.
                // firstSample is already cleared at that point, so after a failed first read the
                // next call measures against zero sums.
                try {
                    reader = new RandomAccessFile("/proc/stat", "r");

                    String load = reader.readLine();
                    // Splitting on single spaces leaves an empty token after the two-space padding
                    // of "cpu". Token 5 is therefore the idle column, and tokens 2–4 and 6–8 are
                    // summed as busy time.
                    String[] toks = load.split(" ");

                    prevIdle = Double.parseDouble(toks[5]);
                    prevTotal = Double.parseDouble(toks[2])
                        + Double.parseDouble(toks[3]) + Double.parseDouble(toks[4])
                        + Double.parseDouble(toks[6]) + Double.parseDouble(toks[8])
                        + Double.parseDouble(toks[7]);
                } catch (Throwable e) {
                } finally {
                    FileIoUtils.closeQuietly(reader);
                }
            } else {
                RandomAccessFile reader = null;
                try {
                    reader = new RandomAccessFile("/proc/stat", "r");

                    String load = reader.readLine();
                    String[] toks = load.split(" ");

                    double idle = Double.parseDouble(toks[5]);
                    double cpu = Double.parseDouble(toks[2])
                        + Double.parseDouble(toks[3]) + Double.parseDouble(toks[4])
                        + Double.parseDouble(toks[6]) + Double.parseDouble(toks[8])
                        + Double.parseDouble(toks[7]);
                    double total = cpu + idle;

                    double sample;
                    // Usage is 100 × busy delta / total delta, cut to two decimals and clamped to
                    // 0–100. For example, busy 1000 → 1100 and idle 3000 → 3300 gives 100 × 100 /
                    // 400 = 25.00. An unchanged total gives 0 instead of dividing by zero.
                    if (0 != total - (prevTotal + prevIdle)) {
                        BigDecimal busyDelta = new BigDecimal(Double.toString(100 * (cpu - prevTotal)));
                        BigDecimal totalDelta = new BigDecimal(Double.toString(total - (prevTotal + prevIdle)));
                        BigDecimal usage = busyDelta.divide(totalDelta, 2, BigDecimal.ROUND_DOWN);
                        double usageValue = usage.doubleValue();
                        if (usageValue < 0) {
                            sample = 0.0;
                        } else if (usageValue > 100) {
                            sample = 100;
                        } else {
                            sample = usageValue;
                        }
                    } else {
                        sample = 0;
                    }

                    // prevTotal keeps the busy sum alone; the previous total is prevTotal +
                    // prevIdle.
                    prevTotal = cpu;
                    prevIdle = idle;

                    this.cpuUsage = (float) sample;
                } catch (Throwable e) {
                } finally {
                    FileIoUtils.closeQuietly(reader);
                }
            }
        }

        // 上面两次采样计算使用率，因此在算负载时，百分比取反
        final int downTheScaleLoad = Math.max(0, (int) (100 - this.cpuUsage));
        // With usage 25 the value is 75 and toLevel gives 0; values of 5–9 give 1 and 0–4 give 2.
        final int finalLoad = toLevel(downTheScaleLoad);
        DDLog.debug("DeviceCpuTracker", "DeviceTracker, runtime cpu stats: " + this.cpuUsage + ", final: " + finalLoad);
        return finalLoad;
    }
}
