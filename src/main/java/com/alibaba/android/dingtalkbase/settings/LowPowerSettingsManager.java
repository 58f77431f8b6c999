/*
 * Asks the system PowerManager for the battery saver state on every call, caching nothing.
 */
package com.alibaba.android.dingtalkbase.settings;

import android.content.Context;
import android.os.PowerManager;

import unnamed.AppContextHolder;

/**
 * Whether the app runs in low power mode: it follows the system's battery saver.
 */
public class LowPowerSettingsManager {

    /**
     * Holds one eagerly created instance and no state.
     */
    public static class Companion {
        private static final Companion INSTANCE = new Companion();

        public static Companion getInstance() {
            return INSTANCE;
        }
    }

    public static boolean isLowPowerModeEnabled() {
        Context context = AppContextHolder.getInstance().context;
        PowerManager powerManager = context == null ? null
                : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing context or PowerManager counts as not being in low power mode.
        return powerManager != null && powerManager.isPowerSaveMode();
    }
}
