package unnamed;

import android.os.Build;

/**
 * The device's chip: its SoC model where the system reports it (API 31+), else the hardware name.
 */
public final class ChipInfo {

    private ChipInfo() {
    }

    public static String getChipName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !Build.UNKNOWN.equals(Build.SOC_MODEL)) {
            return Build.SOC_MODEL;
        }
        return Build.HARDWARE;
    }
}
