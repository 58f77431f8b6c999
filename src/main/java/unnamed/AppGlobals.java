package unnamed;

import android.content.Context;

/** The application's context and texts, for the exclusive package. */
public final class AppGlobals {

    public static Context context = AppContextHolder.getContext();

    private AppGlobals() {
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }
}
