package com.alibaba.android.calendar.activity;

/** The settings screen's page that picks the default reminder; its content is not part of these sources. */
public class CalendarDefaultReminderActivity extends CalendarBaseActivity {
}
