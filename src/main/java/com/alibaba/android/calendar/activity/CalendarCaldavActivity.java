package com.alibaba.android.calendar.activity;

/** The settings screen's page that lists the CalDAV accounts; its content is not part of these sources. */
public class CalendarCaldavActivity extends CalendarBaseActivity {
}
