package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/** Immersive-container helpers of the navigator and its log. */
public final class RuntimeLogger {
    private RuntimeLogger() {
    }

    /**
     * Opens the url in the immersive container of the host screen; 1 when it did. No host screen
     * takes pages in this build, so the link opens the usual way.
     */
    public static int tryImmerse(Context context, Bundle bundle, String url) {
        MiniAppLogger.log("mini_immerse", "RuntimeLogger", "tryImmerse", url);
        return 0;
    }

    /** A link that must not be taken over by a native page: none or one without a scheme. */
    public static boolean isBlockedUri(Uri uri) {
        return uri == null || uri.getScheme() == null;
    }
}
