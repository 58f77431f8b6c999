// Stand-in for the long-link protocol's switches, set by the app's switch provider.
package com.selrovel.protocol;

import android.content.Context;

public final class LWPSwitch {

    private static volatile boolean sQuicLongLink;
    private static volatile boolean sSetupInjected;
    private static volatile boolean sStartInjected;
    private static volatile boolean sMobanFramework = true;

    private LWPSwitch() {
    }

    public static void setQuicLongLinkSupport(boolean support) {
        sQuicLongLink = support;
    }

    public static boolean isQuicLongLinkSupport() {
        return sQuicLongLink;
    }

    public static void injectSetup() {
        sSetupInjected = true;
    }

    public static void injectStart() {
        sStartInjected = true;
    }

    public static boolean isMobanFrameworkEnable() {
        return sMobanFramework;
    }

    public static void setMobanFrameworkEnable(boolean enable) {
        sMobanFramework = enable;
    }

    /** Single-process mode: the link lives in the app's own process. */
    public static boolean isSingleModeOpt(Context context) {
        return true;
    }
}
