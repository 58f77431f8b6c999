package unnamed;

import android.content.Context;

/**
 * The package ids this build of the app stands for (resource "app_package_ids"): the base
 * package alone, or with an exclusive edition's ids.
 */
public final class ApplicationPackages {

    private ApplicationPackages() {
    }

    public static String[] list(Context context) {
        return context == null ? new String[0] : context.getResources().getStringArray(R.array.app_package_ids);
    }
}
