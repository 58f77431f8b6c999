package unnamed;

import com.alibaba.android.calendar.data.object.HOLIDAY_MODE;

import java.util.HashMap;
import java.util.Map;

/** The official holiday arrangement of the year: rest and make-up work days, kept by day. */
public final class YearHolidayArrangementManager {
    private static final YearHolidayArrangementManager INSTANCE = new YearHolidayArrangementManager();

    private final Map<String, HOLIDAY_MODE> modes = new HashMap<>();

    private YearHolidayArrangementManager() {
    }

    public static YearHolidayArrangementManager getInstance() {
        return INSTANCE;
    }

    /** The day's mode; NONE for a day the arrangement does not name. */
    public synchronized HOLIDAY_MODE getHolidayMode(CalendarDate date) {
        HOLIDAY_MODE mode = modes.get(date.year + "-" + date.month + "-" + date.day);
        return mode == null ? HOLIDAY_MODE.NONE : mode;
    }
}
