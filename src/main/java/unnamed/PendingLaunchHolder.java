package unnamed;

import android.app.Activity;

/** A launch (a link the app was opened with) put off until the login completes; run once, then dropped. */
public final class PendingLaunchHolder {
    /** Runs the launch put off, from the activity the login ends in. */
    public interface LaunchHandler {
        void handle(Activity activity);
    }

    public static volatile LaunchHandler handler;

    private PendingLaunchHolder() {
    }

    public static void handle(Activity activity) {
        LaunchHandler pending = handler;
        handler = null;
        if (pending != null) {
            pending.handle(activity);
        }
    }
}
