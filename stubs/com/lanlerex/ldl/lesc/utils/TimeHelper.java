// Stand-in for the step-counting SDK: day boundaries and date formatting.
package com.lanlerex.ldl.lesc.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeHelper {

    private TimeHelper() {
    }

    public static long getZeroTimeOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long getZeroTimeOfYesterday() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getZeroTimeOfToday());
        c.add(Calendar.DAY_OF_MONTH, -1);
        return c.getTimeInMillis();
    }

    public static String getDateFormat(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
