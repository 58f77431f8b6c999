package com.alibaba.android.calendar.activity;

/** The settings screen's page that picks the default event duration; its content is not part of these sources. */
public class CalendarDefaultDurationActivity extends CalendarBaseActivity {
}
