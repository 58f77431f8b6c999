/*
 * Base home-screen widget provider. Its lifecycle callbacks defer to the framework and add a log
 * line naming widgetType once a subclass has set it. It also provides two shared fallback screens.
 * Each one inflates a replacement layout, binds a click PendingIntent to widget_container, and
 * pushes the layout to every placed TodayCalendarWidgetProvider instance through AppWidgetManager,
 * replacing the list layout. updateView is empty here, so a subclass supplies the data load.
 */
package com.alibaba.android.calendar.appwidget.base;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.alibaba.android.calendar.appwidget.provider.TodayCalendarWidgetProvider;
import com.alibaba.android.calendar.appwidget.view.ICalendarWidgetView;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import unnamed.AppResources;
import unnamed.CalendarWidgetIntents;
import unnamed.CalendarLogger;
import unnamed.ResourceUtils;

public class BaseAppWidgetProvider extends AppWidgetProvider implements ICalendarWidgetView {

    /**
     * Set by subclass constructors; while it is null, the lifecycle callbacks below skip their log
     * lines.
     */
    protected AppWidgetType widgetType;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The framework's onReceive routes system widget broadcasts to onUpdate, onEnabled,
        // onDisabled, onDeleted and onAppWidgetOptionsChanged.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        if (widgetType != null) {
            CalendarLogger.log(false, "update calendar widget:", widgetType.name());
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        if (widgetType != null) {
            CalendarLogger.log(false, "first add calendar widget:", widgetType.name());
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        if (widgetType != null) {
            CalendarLogger.log(false, "delete all calendar widget:", widgetType.name());
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        if (widgetType != null) {
            CalendarLogger.log(false, "delete calendar widget:", widgetType.name());
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    /**
     * No-op by default; the widget content is only loaded when a subclass overrides this.
     */
    @Override
    public void updateView() {

    }

    @Override
    public void showNotLoginView() {
        RemoteViews remoteViews = new RemoteViews(ResourceUtils.appContext.getPackageName(), AppResources.layout.calendar_recent_app_widget_not_login_layout);
        int id = AppResources.id.widget_container;

        // The login link resolves only inside this app, because the intent is limited to its own
        // package and carries the app's unified-jump category. FLAG_ACTIVITY_NEW_TASK is required
        // because the activity is started from outside any activity.
        final String url = DDStringBuilderProxy.getDDStringBuilder().append("dingtalk://dingtalkclient/action/login").toString();
        Intent intent = new Intent();
        intent.setPackage(ResourceUtils.appContext.getPackageName());
        intent.setData(Uri.parse(url));
        intent.addCategory("com.alibaba.android.rimet.category.UNIFY_JUMP");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_VIEW);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses an equal pending intent and refreshes its
        // contents; FLAG_IMMUTABLE stops the host from filling in the intent.
        PendingIntent pi = PendingIntent.getActivity(ResourceUtils.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        remoteViews.setOnClickPendingIntent(id, pi);
        // Targeting the provider component rather than single widget ids updates every placed
        // instance at once, whichever subclass makes the call.
        ComponentName provider = new ComponentName(ResourceUtils.appContext, TodayCalendarWidgetProvider.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ResourceUtils.appContext);
        appWidgetManager.updateAppWidget(provider, remoteViews);
    }

    @Override
    public void showExceptionView() {
        RemoteViews remoteViews = new RemoteViews(ResourceUtils.appContext.getPackageName(), AppResources.layout.calendar_recent_app_widget_exception_layout);

        ComponentName provider = new ComponentName(ResourceUtils.appContext, TodayCalendarWidgetProvider.class);
        // Tapping the error screen opens the calendar home through the shared helper pending
        // intent.
        remoteViews.setOnClickPendingIntent(AppResources.id.widget_container, CalendarWidgetIntents.createHomePendingIntent());
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ResourceUtils.appContext);
        appWidgetManager.updateAppWidget(provider, remoteViews);
    }
}
