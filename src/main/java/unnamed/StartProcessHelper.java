package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Starts a service of the app, which starts the process it runs in; a start the system refuses
 * is logged.
 */
public final class StartProcessHelper {

    private StartProcessHelper() {
    }

    public static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Throwable e) {
            Logger.log("dingtalkbase", "StartProcessHelper", "start service failed: " + e.getMessage());
        }
    }
}
