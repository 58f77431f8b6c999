package unnamed;

import android.os.Build;

/** Whether the phone is made by Huawei (some of its systems need a work-around). */
public final class HwDeviceChecker {

    private HwDeviceChecker() {
    }

    public static boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
