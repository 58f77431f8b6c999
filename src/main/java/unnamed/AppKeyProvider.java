package unnamed;

import android.content.Context;

/** The key that names this app to the login server: the app's package name. */
public final class AppKeyProvider {

    private AppKeyProvider() {
    }

    public static String getAppKey() {
        Context context = AppContextHolder.getContext();
        return context == null ? "" : context.getPackageName();
    }

    /** The key of the signed-in account beside the app's: its uid. */
    public static String getSecondaryKey() {
        return String.valueOf(UserEngine.getInstance().getCurrentUid());
    }
}
