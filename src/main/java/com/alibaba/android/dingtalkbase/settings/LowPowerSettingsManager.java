package com.alibaba.android.dingtalkbase.settings;

public class LowPowerSettingsManager {

    public static class Companion {
        public static Companion getInstance() {
            return null;
        }
    }

    public static boolean isLowPowerModeEnabled() {
        return false;
    }
}
