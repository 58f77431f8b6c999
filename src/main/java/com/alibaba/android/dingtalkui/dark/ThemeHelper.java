/*
 * Answers whether dark theme is on by reading the night mode bit of the system-wide configuration;
 * every other check here delegates to that one.
 */
package com.alibaba.android.dingtalkui.dark;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Whether the app shows its dark theme. The app follows the system's night mode.
 */
public class ThemeHelper {
    public static final String THEME_MODE_DARK = "dark";
    public static final String THEME_MODE_LIGHT = "light";

    public static boolean isSystemDarkTheme() {
        // Resources.getSystem gives the device configuration, not the app's, so a night mode set
        // for the app alone is not seen here.
        Configuration configuration = Resources.getSystem().getConfiguration();
        return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isDarkTheme() {
        return isSystemDarkTheme();
    }

    public static boolean isDarkMode() {
        return isDarkTheme();
    }

    public static boolean isNightMode() {
        return isDarkTheme();
    }

    public static boolean d() {
        return isDarkTheme();
    }

    /** "dark" or "light". */
    public static String getCurrentThemeMode() {
        // Returns one of the two constants above.
        return isDarkTheme() ? THEME_MODE_DARK : THEME_MODE_LIGHT;
    }
}
