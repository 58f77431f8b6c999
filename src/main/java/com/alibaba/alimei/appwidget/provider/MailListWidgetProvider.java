/*
 * Handles broadcasts for the mail list widget by action. The refresh action asks the mail list
 * data provider to reload. The UI update action tells every placed instance that its list data
 * changed, so the system asks the list's row factory again. Any other action goes to the
 * framework, which calls onUpdate for the system's update broadcast; onUpdate binds the list to
 * the widget service and then triggers the same reload.
 */
package com.alibaba.alimei.appwidget.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.alibaba.alimei.appwidget.service.MailListWidgetService;

import com.alibaba.alimei.appwidget.data.DataProviderType;
import com.alibaba.android.rimet.R;

import unnamed.WidgetDataProviderFactory;

/**
 * The mail list home-screen widget. A refresh ("MAIL_LIST_WIDGET_REFRESH", or the system's
 * update) reloads the mails; a change of the mails ("UPDATE_MAIL_LIST_WIDGET_UI") redraws the
 * placed widgets' list.
 */
public class MailListWidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent gives a null action. It matches neither string and so falls through to the
        // superclass.
        String action = intent == null ? null : intent.getAction();
        if ("MAIL_LIST_WIDGET_REFRESH".equals(action)) {
            WidgetDataProviderFactory.getProvider(DataProviderType.MailList).refresh();
        } else if ("UPDATE_MAIL_LIST_WIDGET_UI".equals(action)) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // The ids cover every placed instance of this provider class, so one broadcast redraws
            // all of them.
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, MailListWidgetProvider.class));
            // With no widget placed, the id array is empty and nothing is notified.
            if (ids != null && ids.length > 0) {
                manager.notifyAppWidgetViewDataChanged(ids, R.id.mail_list_widget_list);
            }
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The list's rows come from the widget's RemoteViewsService.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.mail_list_widget);
        views.setRemoteAdapter(R.id.mail_list_widget_list, new Intent(context, MailListWidgetService.class));
        appWidgetManager.updateAppWidget(appWidgetIds, views);
        // This runs after the views are pushed. Each system update therefore also reloads the
        // data, the same as the refresh action.
        WidgetDataProviderFactory.getProvider(DataProviderType.MailList).refresh();
    }
}
