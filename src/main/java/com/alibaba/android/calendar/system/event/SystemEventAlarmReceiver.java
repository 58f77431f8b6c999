package com.alibaba.android.calendar.system.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AlertManager;

/** The alarm of a device-calendar reminder: its event is shown and the next alarm is set. */
public class SystemEventAlarmReceiver extends BroadcastReceiver {
    public static final String EXTRA_EVENT_ID = "event_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        AlertManager.queryAlert(-2, intent.getLongExtra(EXTRA_EVENT_ID, 0L));
    }
}
