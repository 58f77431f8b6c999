// Stand-in for the outside SDK class com.alibaba.laiwang.xpn.XpnUtils.
package com.alibaba.laiwang.xpn;

public class XpnUtils {

    // No vendor push SDK is present: no vendor channel is supported.
    public static boolean isSupportMIUIPush(android.content.Context context) {
        return false;
    }

    public static boolean isSupportHuaweiPush(android.content.Context context) {
        return false;
    }

    public static boolean isSupportFCM(android.content.Context context) {
        return false;
    }

    public static boolean isSupportOPPOPush(android.content.Context context) {
        return false;
    }

    public static boolean isSupportVivoPush(android.content.Context context) {
        return false;
    }

    public static boolean isSupportMeizuPush(android.content.Context context) {
        return false;
    }
}
