// Stand-in for the Doraemon switches: answered by the app's switch provider when one is set.
package com.alibaba.doraemon;

public final class DoraemonSwitch {

    private static volatile IDoraemonSwitchProvider sProvider;
    private static volatile Boolean sDebugLogEnable;

    private DoraemonSwitch() {
    }

    public static void setSwitchProvider(IDoraemonSwitchProvider provider) {
        sProvider = provider;
    }

    public static IDoraemonSwitchProvider getSwitchProvider() {
        return sProvider;
    }

    public static void setDebugLogEnable(boolean enable) {
        sDebugLogEnable = enable;
    }

    public static boolean isDebugLogEnable() {
        Boolean b = sDebugLogEnable;
        if (b != null) {
            return b;
        }
        IDoraemonSwitchProvider p = sProvider;
        return p != null && p.isDebugLogEnable();
    }

    public static String getLogSelector() {
        IDoraemonSwitchProvider p = sProvider;
        return p == null ? null : p.getLogSelector();
    }

    public static boolean isEnableMapCategory() {
        IDoraemonSwitchProvider p = sProvider;
        return p != null && p.traceCategoryMap6Enable();
    }

    public static boolean supportSuperWidthOpt0929() {
        IDoraemonSwitchProvider p = sProvider;
        return p != null && p.isSupportLargeWidthBitmap();
    }
}
