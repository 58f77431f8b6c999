package unnamed;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Colours and drawables of the conference pages under the meeting theme. A theme attribute
 * (tele_ui_attr_*) is read from the context's theme (TeleTheme.Dark or TeleTheme.Light); where
 * the theme does not set it, the given fallback resource is used.
 */
public final class ThemeColors {

    private static volatile String theme = SharedPrefsHelper.THEME_APP;

    private ThemeColors() {
    }

    /** Reads the picked meeting theme; the conference page calls this as it opens. */
    public static void init() {
        theme = SharedPrefsHelper.getPreferTheme();
    }

    /** The meeting theme is dark when picked so, or when it follows an app in dark mode. */
    public static boolean isDarkTheme() {
        return "dark".equals(theme) || (SharedPrefsHelper.THEME_APP.equals(theme) && ActivityUtils.isDarkMode());
    }

    public static boolean isDarkThemeEnabled() {
        return isDarkTheme();
    }

    public static boolean isDarkMode(Context context) {
        return isDarkTheme();
    }

    public static boolean isLightTheme(Context context) {
        return !isDarkTheme();
    }

    public static boolean isLightMode(Context context) {
        return !isDarkTheme();
    }

    /** The themed (light/dark) pages are on. */
    public static boolean isThemeEnabled() {
        return true;
    }

    public static boolean isEnabled() {
        return isThemeEnabled();
    }

    public static boolean isNewTheme() {
        return isThemeEnabled();
    }

    public static boolean isMoziV3UiEnabled() {
        return isThemeEnabled();
    }

    /** A dark page draws its own status bar background. */
    public static boolean hasStatusBarBackground() {
        return isDarkTheme();
    }

    /** The colour the theme gives attr, else the colour resource fallbackColor. */
    public static int getThemeColor(Context context, int attr, int fallbackColor) {
        TypedArray array = context.obtainStyledAttributes(new int[] {attr});
        try {
            if (array.hasValue(0)) {
                return array.getColor(0, 0);
            }
        } finally {
            array.recycle();
        }
        return context.getResources().getColor(fallbackColor, context.getTheme());
    }

    public static int getColor(Context context, int attr, int fallbackColor) {
        return getThemeColor(context, attr, fallbackColor);
    }

    public static int resolveColor(Context context, int attr, int fallbackColor) {
        return getThemeColor(context, attr, fallbackColor);
    }

    public static int getAttrColor(Context context, int attr, int fallbackColor) {
        return getThemeColor(context, attr, fallbackColor);
    }

    public static int resolveAttrColor(Context context, int attr, int fallbackColor) {
        return getThemeColor(context, attr, fallbackColor);
    }

    public static int getColorFromAttr(Context context, int attr, int fallbackColor) {
        return getThemeColor(context, attr, fallbackColor);
    }

    /** The resource id the theme gives attr, else fallbackRes. */
    public static int getThemeResource(Context context, int attr, int fallbackRes) {
        TypedArray array = context.obtainStyledAttributes(new int[] {attr});
        try {
            return array.getResourceId(0, fallbackRes);
        } finally {
            array.recycle();
        }
    }

    public static int resolveResourceId(Context context, int attr, int fallbackRes) {
        return getThemeResource(context, attr, fallbackRes);
    }

    /** The themed drawable under the themed pages, else the plain one. */
    public static int resolveDrawable(Context context, int themedRes, int plainRes) {
        return isThemeEnabled() ? themedRes : plainRes;
    }

    public static int getDrawableRes(Context context, int themedRes, int plainRes) {
        return resolveDrawable(context, themedRes, plainRes);
    }

    /**
     * The colour a view's attributes or the theme give the TeleTheme attribute at themeIndex, else
     * defaultColor.
     */
    public static int getThemeColor(Context context, android.util.AttributeSet attrs, int themeIndex, int defaultColor) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TeleTheme);
        try {
            return array.getColor(themeIndex, defaultColor);
        } finally {
            array.recycle();
        }
    }
}
