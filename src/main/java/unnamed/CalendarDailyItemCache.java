package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The calendar card's daily items by day. */
public class CalendarDailyItemCache {
    private final Map<String, CalendarDailyItem> items = new HashMap<>();

    /** The key of a day: "year-month-day", month 0-based; null for no day. */
    public static String keyOf(CalendarDate date) {
        return date == null ? null : date.year + "-" + date.month + "-" + date.day;
    }

    public synchronized void put(String key, CalendarDailyItem item) {
        items.put(key, item);
    }

    public synchronized CalendarDailyItem get(CalendarDate date) {
        return items.get(keyOf(date));
    }

    public synchronized int size() {
        return items.size();
    }
}
