package unnamed;

import android.app.Activity;

/**
 * Hands server errors that have a page of their own to that page. None of those pages is in these
 * sources, so every error is left to the caller to show.
 */
public final class ErrorDispatcher {

    private ErrorDispatcher() {
    }

    public static boolean handle(Activity activity, String code, String reason) {
        ImLogger.logInfo("ErrorDispatcher", code + " " + reason);
        return false;
    }
}
