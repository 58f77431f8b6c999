/*
 * Reports whether the system's do-not-disturb mode is blocking notifications, by reading the
 * current interruption filter from the app context's notification service.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

/** Do not disturb: the system's interruption filter, when it lets no notifications through. */
public final class DndUtils {

    private static final DndUtils INSTANCE = new DndUtils();

    private DndUtils() {
    }

    public static DndUtils getInstance() {
        return INSTANCE;
    }

    public boolean isSilent() {
        Context context = AppContextHolder.getContext();
        NotificationManager nm = context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a context or a notification service, the answer is not silent.
        if (nm == null) {
            return false;
        }
        int filter = nm.getCurrentInterruptionFilter();
        // Both "none" and "alarms only" count as silent, while priority-only and "all" do not.
        return filter == NotificationManager.INTERRUPTION_FILTER_NONE || filter == NotificationManager.INTERRUPTION_FILTER_ALARMS;
    }
}
