// Stand-in for the vendor-push SDK's support checks: no vendor push service is present in this build.
package com.alibaba.laiwang.xpn;

import android.content.Context;

public final class XpnUtils {

    private XpnUtils() {
    }

    public static boolean isSupportFCM(Context context) {
        return false;
    }

    public static boolean isSupportHuaweiPush(Context context) {
        return false;
    }

    public static boolean isSupportMIUIPush(Context context) {
        return false;
    }

    public static boolean isSupportMeizuPush(Context context) {
        return false;
    }

    public static boolean isSupportOPPOPush(Context context) {
        return false;
    }

    public static boolean isSupportVivoPush(Context context) {
        return false;
    }
}
