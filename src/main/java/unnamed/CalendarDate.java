package unnamed;

import java.util.Calendar;

/** A day: year, month (0-based, as Calendar) and day of month; a day out of the month's range rolls over. */
public class CalendarDate implements java.io.Serializable {
    public int year;
    public int month;
    public int day;

    public CalendarDate(int year, int month, int day) {
        set(year, month, day);
    }

    public void set(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static CalendarDate fromCalendar(Calendar calendar) {
        return new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** The day of the calendar; null for none. */
    public static CalendarDate of(Calendar calendar) {
        return calendar == null ? null : fromCalendar(calendar);
    }

    /** The start of the day, in the device's time zone. */
    public long getTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }
}
