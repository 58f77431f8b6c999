package unnamed;

/** The syncs that a saved calendar setting asks for. */
public final class CalendarSettingSaver {
    private CalendarSettingSaver() {
    }

    /** Events again; a forced sync reads the phone calendar again too. */
    public static void requestSync(boolean force) {
        CalendarLogger.log(false, "[CalendarSettingSaver] requestSync force=", force);
        if (force) {
            CalendarSyncManager.getInstance().syncSystemEvents();
        }
        CalendarSyncManager.getInstance().syncEvents();
    }

    public static void requestSystemEventSync() {
        CalendarCacheWriter.clearSystemEventCache();
    }

    /** The days' weather comes with the events. */
    public static void requestWeatherSync() {
        CalendarSyncManager.getInstance().syncEvents();
    }

    /** The mail calendar's events join or leave the calendar. */
    public static void requestMailSync() {
        CalendarSyncManager.getInstance().syncEvents();
    }
}
