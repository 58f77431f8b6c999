/*
 * Each factory request gets a new CalendarWidgetRemoteViewFactory built on the application context
 * rather than on the service.
 */
package com.alibaba.android.calendar.appwidget.service;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.alibaba.android.calendar.appwidget.list.CalendarWidgetRemoteViewFactory;

/** Serves the rows of the today's-events widget. */
public class CalendarWidgetRemoteService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new CalendarWidgetRemoteViewFactory(getApplicationContext());
    }
}
