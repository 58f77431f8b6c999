package unnamed;

import android.content.Context;

/** Opens a conference page (a guide, the subtitle link) by its URL in the app's light-app container. */
public final class ConfCallLauncher {

    private ConfCallLauncher() {
    }

    /** The page shows its own title; title is not used by the container. */
    public static void launch(Context context, String url, String title) {
        openUrl(context, url, title);
    }

    public static void openUrl(Context context, String url, String title) {
        ConfUtils2.openLightAppPage(context, url);
    }
}
