package com.alibaba.android.calendar.base.interfaces;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AlarmManagerHelper;
import unnamed.AlertManager;

/**
 * Module entry of the calendar, registered as "module_calendar". This default knows no
 * schedule: a refresh tells every listener there is none. The calendar opens on the schedule
 * page, and the system-event reminder shows the phone calendar's reminders.
 */
@RegisterPlugin("module_calendar")
public class CalendarInterface extends BasePlugin {
    private final List<OnLatestScheduleChangeListener> scheduleListeners = new CopyOnWriteArrayList<>();

    public static CalendarInterface getInstance() {
        return PluginManager.getInstance().getPlugin(CalendarInterface.class);
    }

    public void addLatestScheduleChangeListener(OnLatestScheduleChangeListener listener) {
        if (listener != null && !scheduleListeners.contains(listener)) {
            scheduleListeners.add(listener);
        }
    }

    public void removeLatestScheduleChangeListener(OnLatestScheduleChangeListener listener) {
        scheduleListeners.remove(listener);
    }

    /** Tells the listeners the latest schedule item: none here. */
    public void refreshLatestSchedule() {
        for (OnLatestScheduleChangeListener listener : scheduleListeners) {
            listener.onChange(null);
        }
    }

    /** Opens the calendar home (the schedule page) with the bundle as its arguments. */
    public void openCalendar(Context context, Bundle bundle) {
        android.content.Intent intent = new android.content.Intent(context, com.alibaba.android.calendar.activity.ScheduleListActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The phone calendar's reminders show as windows, each at its time. */
    public void startSystemEventReminder() {
        AlertManager.startSystemEventCheck();
    }

    public void stopSystemEventReminder() {
        AlarmManagerHelper.getInstance().cancelAlarm(0);
    }
}
