package com.alibaba.android.calendar.activity;

/** The settings screen's page that holds local test data (debug builds); its content is not part of these sources. */
public class CalendarLocalMockActivity extends CalendarBaseActivity {
}
