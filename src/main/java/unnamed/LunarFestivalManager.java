package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Lunar days, solar terms, festivals and holidays of the calendar, kept by day. */
public final class LunarFestivalManager {
    private static final LunarFestivalManager INSTANCE = new LunarFestivalManager();

    private final Map<String, LunarFestivalInfo> infos = new HashMap<>();

    private LunarFestivalManager() {
    }

    public static LunarFestivalManager getInstance() {
        return INSTANCE;
    }

    /** The day's texts; an info with every text empty for a day that has none. */
    public synchronized LunarFestivalInfo getFestivalInfo(CalendarDate date) {
        LunarFestivalInfo info = infos.get(date.year + "-" + date.month + "-" + date.day);
        return info == null ? new LunarFestivalInfo() : info;
    }

    /** The texts of one day. */
    public static class LunarFestivalInfo {
        private String festival;
        private String solarTerm;
        private String holiday;
        private String lunarDay;

        public String getFestival() {
            return festival;
        }

        public String getSolarTerm() {
            return solarTerm;
        }

        public String getHoliday() {
            return holiday;
        }

        public String getLunarDay() {
            return lunarDay;
        }
    }
}
