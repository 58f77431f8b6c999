package com.alibaba.android.calendar.activity;

/** The settings screen's page that shows how to add the calendar widget; its content is not part of these sources. */
public class CalendarAddWidgetActivity extends CalendarBaseActivity {
}
