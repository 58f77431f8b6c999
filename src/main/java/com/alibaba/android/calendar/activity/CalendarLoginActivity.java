package com.alibaba.android.calendar.activity;

/** The settings screen's page that signs in to another calendar account; its content is not part of these sources. */
public class CalendarLoginActivity extends CalendarBaseActivity {
}
