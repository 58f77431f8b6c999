package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** The running app's own details. */
public final class AppInfo {

    private AppInfo() {
    }

    /** The app's version name; "" when it cannot be read. */
    public static String getVersion() {
        Context context = AppContextHolder.getInstance().getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
