package com.alibaba.android.calendar.activity;

/** The settings screen's page that picks who can see the user's calendar; its content is not part of these sources. */
public class CalendarVisibilityActivity extends CalendarBaseActivity {
}
