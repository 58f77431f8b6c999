/*
 * Reads text and pixel sizes through the app context from AppContextHolder, fetched anew on each
 * call; get and resolve only call getString.
 */
package unnamed;

import android.content.Context;

/**
 * Texts and sizes read from the app's resources.
 */
public final class StringResources {

    private StringResources() {
    }

    private static Context context() {
        return AppContextHolder.getContext();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    /**
     * Fills the resource's format placeholders with args.
     */
    public static String getString(int resId, Object... args) {
        return context().getString(resId, args);
    }

    public static String get(int resId) {
        return getString(resId);
    }

    public static String resolve(int resId) {
        return getString(resId);
    }

    public static int dpToPx(int dp) {
        // Rounds dp times density to the nearest pixel: 10 dp at density 2.75 gives 27.5, rounded
        // to 28.
        return Math.round(dp * context().getResources().getDisplayMetrics().density);
    }

    /** Title of the organisation picker sheet. */
    public static final int dt_flash_minutes_select_org = R.string.dt_flash_minutes_select_org;

    public static final int dt_common_delete = R.string.dt_common_delete;
    public static final int cancel = R.string.cancel;
}
