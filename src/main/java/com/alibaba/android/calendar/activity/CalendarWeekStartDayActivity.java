package com.alibaba.android.calendar.activity;

/** The settings screen's page that picks the first day of the week; its content is not part of these sources. */
public class CalendarWeekStartDayActivity extends CalendarBaseActivity {
}
