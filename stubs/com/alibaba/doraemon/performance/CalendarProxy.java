// Stand-in for the Doraemon calendar source: a fresh Calendar for now.
package com.alibaba.doraemon.performance;

import java.util.Calendar;

public final class CalendarProxy {

    private CalendarProxy() {
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }
}
