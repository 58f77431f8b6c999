package com.alibaba.android.calendar.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.calendar.fragment.v2.ScheduleFragmentImpl;
import com.alibaba.android.dingtalkui.activity.BaseUIActivity;

/**
 * The calendar home: the schedule page, with the opening intent's extras as its arguments (its
 * mode, "show_back", "targetDateTime"); back and new intents go to the page first.
 */
public class ScheduleListActivity extends BaseUIActivity {
    private ScheduleFragmentImpl fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            fragment = new ScheduleFragmentImpl();
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
            getSupportFragmentManager().beginTransaction().replace(getContentId(), fragment).commitNow();
        } else {
            fragment = (ScheduleFragmentImpl) getSupportFragmentManager().findFragmentById(getContentId());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (fragment != null) {
            fragment.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
