package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens an app link (a mini-app page ...) in the web container, with the link's query as page
 * params.
 */
public final class PageNavigator {
    private PageNavigator() {
    }

    public static void open(Activity activity, Uri uri, Bundle bundle) {
        if (!ActivityUtils.isActivityAlive(activity) || uri == null) {
            return;
        }
        Bundle params = ActivityLauncher.buildParams(uri);
        params.putString("url", uri.toString());
        ActivityLauncher.launchWithParams(activity, bundle == null ? new Bundle() : bundle, params);
    }
}
