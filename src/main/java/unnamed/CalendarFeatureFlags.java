package unnamed;

import android.content.ContentUris;
import android.provider.CalendarContract;

import com.alibaba.wukong.Callback;

/** Work on the device's own calendar. */
public final class CalendarFeatureFlags {
    private CalendarFeatureFlags() {
    }

    /** Deletes the device calendar's event; the caller holds WRITE_CALENDAR. */
    public static void deleteSystemEvent(long eventId, Callback<Object> callback) {
        int rows = ContextUtils.getContext().getContentResolver()
                .delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
        if (rows > 0) {
            callback.onSuccess(null);
        } else {
            callback.onException("-1", "event " + eventId + " not found");
        }
    }

    /** Weather needs the device's location. */
    public static boolean isWeatherAvailable() {
        return PermissionRequester.hasPermission(ContextUtils.getContext(), "android.permission.ACCESS_FINE_LOCATION")
                || PermissionRequester.hasPermission(ContextUtils.getContext(), "android.permission.ACCESS_COARSE_LOCATION");
    }

    /** The phone calendar can be read. */
    public static boolean isSystemCalendarAvailable() {
        return PermissionRequester.hasPermission(ContextUtils.getContext(), "android.permission.READ_CALENDAR");
    }
}
