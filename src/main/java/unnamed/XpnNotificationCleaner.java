/*
 * Removes every notification this app has posted, through a single shared instance.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Clears the app's push notifications from the status bar.
 */
public final class XpnNotificationCleaner {

    private static XpnNotificationCleaner sInstance;
    private final Context context;

    private XpnNotificationCleaner(Context context) {
        // Holding the application context keeps the singleton from pinning an activity; only the
        // first caller's context is used.
        this.context = context.getApplicationContext();
    }

    public static synchronized XpnNotificationCleaner getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new XpnNotificationCleaner(context);
        }
        return sInstance;
    }

    public void clearNotifications() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // cancelAll removes every notification this app posted, not only push ones.
            manager.cancelAll();
        }
    }
}
