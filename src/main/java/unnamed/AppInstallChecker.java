/*
 * Reports whether a package is installed by asking the PackageManager for its info.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether an app is installed on the phone. */
final class AppInstallChecker {
    private AppInstallChecker() {
    }

    static boolean isInstalled(Context context, String packageName) {
        try {
            // Returning means the package is known; NameNotFoundException means it is not, and
            // other failures propagate.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
