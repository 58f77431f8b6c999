package unnamed;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.List;

/**
 * Lunar days, solar terms and festivals of the calendar, computed for each day by the lunar
 * calendar library. Public holidays are an organisation's data, not a computation: none is given.
 */
public final class LunarFestivalManager {
    private static final LunarFestivalManager INSTANCE = new LunarFestivalManager();

    private LunarFestivalManager() {
    }

    public static LunarFestivalManager getInstance() {
        return INSTANCE;
    }

    /** The day's texts: its lunar day, its solar term and its festival (a lunar one first), or empty. */
    public LunarFestivalInfo getFestivalInfo(CalendarDate date) {
        Solar solar = Solar.fromYmd(date.year, date.month + 1, date.day);
        Lunar lunar = solar.getLunar();
        LunarFestivalInfo info = new LunarFestivalInfo();
        info.lunarDay = lunar.getDayInChinese();
        info.solarTerm = lunar.getJieQi();
        List<String> festivals = lunar.getFestivals().isEmpty() ? solar.getFestivals() : lunar.getFestivals();
        info.festival = festivals.isEmpty() ? null : festivals.get(0);
        return info;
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
