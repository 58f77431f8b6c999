/*
 * Widget provider that turns broadcasts into loads and redraws of a scrolling list of today's
 * calendar events. updateView checks the network and login, then asks CalendarDataLoader on its
 * executor for events from the start of today to one second before midnight. On success it hands
 * the result to updateWidgetViews. That method stores the model in CalendarWidgetDataHolder,
 * builds the frame with list adapter, click templates and header, and notifies the host so
 * CalendarWidgetRemoteViewFactory reloads rows from the holder. onReceive dispatches item clicks,
 * manual refresh, system updates, package replacement and debounced option changes.
 */
package com.alibaba.android.calendar.appwidget.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import com.alibaba.android.calendar.appwidget.base.AppWidgetType;
import com.alibaba.android.calendar.appwidget.base.BaseAppWidgetProvider;
import com.alibaba.android.calendar.appwidget.service.CalendarWidgetRemoteService;
import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseListModel;
import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseModel;
import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseRequestModel;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wukong.Callback;

import unnamed.AppResources;
import unnamed.CalendarWidgetIntents;
import unnamed.CalendarWidgetDataHolder;
import unnamed.CalendarDataLoader;
import unnamed.CalendarTimeUtils;
import unnamed.CalendarTracker;
import unnamed.CalendarLogger;
import unnamed.ActivityUtils;
import unnamed.CollectionUtils;
import unnamed.DateUtil;
import unnamed.MainThreadHandler;
import unnamed.Logger;
import unnamed.ResourceUtils;

public class TodayCalendarWidgetProvider extends BaseAppWidgetProvider {
    /**
     * Static so it is shared across receiver objects, since a new provider instance may handle
     * each broadcast. Reusing one Runnable lets removeCallbacks cancel the earlier pending post.
     */
    private static Runnable pendingOptionsTask;

    public TodayCalendarWidgetProvider() {
        // Makes the base-class lifecycle callbacks log under TODAY_EVENT_LIST.
        widgetType = AppWidgetType.TODAY_EVENT_LIST;
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        CalendarTracker.onWidgetEnabled();
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Cleared once the last instance is removed; the next options change creates a new
        // Runnable.
        pendingOptionsTask = null;
        CalendarTracker.onWidgetDisabled();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void updateView() {
        try {
            // With no network the call returns without touching the widget, so the last drawn
            // content stays on screen.
            if (!ActivityUtils.isNetworkAvailable(ResourceUtils.appContext)) {
                CalendarLogger.log(false, "[TodayCalendarWidgetProvider]: network is disconnected");
                return;
            }

            CalendarLogger.log(false, "[TodayCalendarWidgetProvider]: start widget update");

            // A uid of zero or less counts as logged out, so the widget switches to the login
            // prompt instead of loading events.
            if (UserEngineInterface.getInstance().getCurrentUid() <= 0) {
                CalendarLogger.log(false, "[TodayCalendarWidgetProvider]: has login out");
                showNotLoginView();
                return;
            }

            long startTime = CalendarTimeUtils.getDayStart(ActivityUtils.getCurrentTime());
            CalendarEventBaseRequestModel requestModel = new CalendarEventBaseRequestModel();
            requestModel.startTime = startTime;
            // End is one second before the next midnight. For a day starting at T ms,
            // 24*60*60*1000 is 86,400,000, so endTime is T + 86,399,000.
            requestModel.endTime = startTime + 24 * 60 * 60 * 1000 - 1000;
            // The range is sent with the device's current time zone id.
            requestModel.tzId = Time.getCurrentTimezone();
            requestModel.allSelectedFolders = true;

            CalendarDataLoader dataLoader = CalendarDataLoader.getInstance();
            // The load runs on the loader's executor, and only onSuccess redraws. An empty list is
            // stored, leaving zero rows so the empty view shows. A null result redraws around the
            // model already in the holder.
            dataLoader.executor.execute(new CalendarDataLoader.ListEventBaseTask(dataLoader, requestModel, new Callback<CalendarEventBaseListModel>() {
                @Override
                public void onSuccess(CalendarEventBaseListModel eventListModel) {
                    if (eventListModel == null || CollectionUtils.isEmpty(eventListModel.calendarEvents)) {
                        CalendarLogger.log(false, "[TodayCalendarWidgetProvider]: today events is empty");
                    }

                    updateWidgetViews(eventListModel, false);
                }

                @Override
                public void onProgress(CalendarEventBaseListModel calendarEventBaseListModel, int i) {
                }

                @Override
                public void onException(String code, String reason) {
                    // On failure only a log line is written; the widget keeps its current views.
                    CalendarLogger.log(true, "[TodayCalendarWidgetProvider] listEventBase failed, code= ",
                            code, " reason= ", reason);
                }
            }));
        } catch (Exception e) {
            CalendarLogger.log(true, "[TodayCalendarWidgetProvider]: update widget failed,", CommonUtils.getStackMsg(e));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base dispatch to the lifecycle callbacks runs first; the handling below comes in
        // addition to it.
        super.onReceive(context, intent);

        if (context == null) {
            return;
        }

        try {
            long enterTime = System.currentTimeMillis();
            // Read only for the timing log line.
            boolean isBackground = intent.getBooleanExtra("isBackground", false);
            Logger.debug("anr_detect", "anr_detect TodayCalendarWidgetProvider onReceive action:" + intent.getAction()
                    + " isMainThread: " + (Looper.getMainLooper() == Looper.myLooper())
                    + " isBackground:" + isBackground);
            ComponentName provider = new ComponentName(ResourceUtils.appContext, TodayCalendarWidgetProvider.class);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager == null) {
                Logger.debug("anr_detect", "anr_detect TodayCalendarWidgetProvider  onReceive finish in" + (System.currentTimeMillis() - enterTime));
                return;
            }
            // With no placed instance of this provider, the method returns before any action
            // handling, so every action is ignored.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(provider);
            if (appWidgetIds == null || appWidgetIds.length == 0) {
                Logger.debug("anr_detect", "anr_detect TodayCalendarWidgetProvider onReceive  no widget finish in" + (System.currentTimeMillis() - enterTime));
                return;
            }

            String action = intent.getAction();
            CalendarLogger.log("[TodayCalendarWidgetProvider]: onReceive action=", action);
            // Actions are compared ignoring case, except options-changed below, which uses equals.
            if ("dingtalk.appwidget.action.CLICK_CALENDAR_ITEM".equalsIgnoreCase(action)) {

                boolean isViewAll = intent.getBooleanExtra("click_view_all", false);
                // click_view_all opens the calendar home; otherwise the row's calendar_detail_url
                // from the fill-in intent is used.
                if (isViewAll) {
                    Intent intentClick = CalendarWidgetIntents.createHomeIntent();
                    context.startActivity(intentClick);
                    CalendarTracker.onClickViewAll();
                } else {
                    String url = intent.getStringExtra("calendar_detail_url");
                    // A URL is opened only if it equals the detailUrl of an event in the cached
                    // list; a broadcast carrying any other URL is dropped here.
                    if (!isWidgetEventUrl(url)) {
                        CalendarLogger.log(false, "[TodayCalendarWidgetProvider]: detail url not in widget events");
                        return;
                    }
                    Intent intentUrl = new Intent();
                    intentUrl.setData(Uri.parse(url));
                    intentUrl.setPackage(context.getPackageName());
                    intentUrl.addCategory("com.alibaba.android.rimet.category.UNIFY_JUMP");
                    // NEW_TASK is required because the activity is started from a receiver context
                    // rather than an activity.
                    intentUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentUrl.setAction(Intent.ACTION_VIEW);

                    context.startActivity(intentUrl);
                    CalendarTracker.onClickEvent();
                }
            } else if ("dingtalk.appwidget.action.CALENDAR_APPWIDGET_UPDATE".equalsIgnoreCase(action)) {
                updateView();

            } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equalsIgnoreCase(action)) {
                // This system update is skipped when offline; updateView also checks the network
                // itself.
                if (!ActivityUtils.isNetworkAvailable(ResourceUtils.appContext)) {
                    CalendarLogger.log("[TodayCalendarWidgetProvider]:network is disconnected, disable refresh");
                    return;
                }

                updateView();
            } else if (Intent.ACTION_MY_PACKAGE_REPLACED.equalsIgnoreCase(action)) {
                // After the app is updated, the widget reloads its events.
                updateView();
            } else if ("dingtalk.appwidget.action.CALENDAR_APPWIDGET_REFRESH".equalsIgnoreCase(action)) {
                if (!ActivityUtils.isNetworkAvailable(ResourceUtils.appContext)) {
                    CalendarLogger.log("[TodayCalendarWidgetProvider]: network is disconnected, disable refresh");
                    return;
                }

                // Redraws first from the cached model with isClickRefresh true, so the refresh
                // text replaces the icon at once. A successful updateView load redraws with false
                // and restores the icon.
                updateWidgetViews(CalendarWidgetDataHolder.getInstance().listModel, true);
                updateView();

                CalendarTracker.onClickRefresh();
            } else if (AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(action)) {

                //防抖
                if (pendingOptionsTask == null) {
                    pendingOptionsTask = new Runnable() {
                        @Override
                        public void run() {
                            updateView();
                        }
                    };
                }
                // Debounce: each options change cancels the pending post and reposts it 1000 ms
                // out, so a burst gives one updateView. Example: changes at 0, 300 and 700 ms run
                // updateView once, at about 1700 ms.
                MainThreadHandler.getInstance().removeCallbacks(pendingOptionsTask);
                MainThreadHandler.getInstance().postDelayed(pendingOptionsTask, 1000);
            }
            Logger.debug("anr_detect", "anr_detect TodayCalendarWidgetProvider onReceive finish in" + (System.currentTimeMillis() - enterTime));
        } catch (Exception e) {
            CalendarLogger.log(true, "[TodayCalendarWidgetProvider]: onReceive handle exception: ", CommonUtils.getStackMsg(e));
        }
    }

    private static boolean isWidgetEventUrl(String url) {
        // True only when the URL equals the detailUrl of a non-null event in the holder's list. A
        // null URL or a missing list gives false.
        if (url == null) {
            return false;
        }
        CalendarEventBaseListModel listModel = CalendarWidgetDataHolder.getInstance().listModel;
        if (listModel == null || listModel.calendarEvents == null) {
            return false;
        }
        for (CalendarEventBaseModel event : listModel.calendarEvents) {
            if (event != null && url.equals(event.detailUrl)) {
                return true;
            }
        }
        return false;
    }

    private void updateWidgetViews(CalendarEventBaseListModel listModel, boolean isClickRefresh) {
        try {
            if (listModel != null) {
                // A null model leaves the previous one in the holder, so the list keeps the last
                // loaded events.
                CalendarWidgetDataHolder.getInstance().listModel = listModel;
            }

            RemoteViews remoteViews = new RemoteViews(ResourceUtils.appContext.getPackageName(), AppResources.layout.calendar_recent_app_widget_layout);

            Intent serviceIntent = new Intent(ResourceUtils.appContext, CalendarWidgetRemoteService.class);
            // Intent matching compares data but not extras, so encoding the intent as its own data
            // URI makes it distinct when the host binds the adapter.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
            remoteViews.setRemoteAdapter(AppResources.id.today_calendar_list, serviceIntent);

            Intent itemClickIntent = new Intent(ResourceUtils.appContext, TodayCalendarWidgetProvider.class);
            itemClickIntent.setData(Uri.parse(itemClickIntent.toUri(Intent.URI_INTENT_SCHEME)));
            itemClickIntent.setAction("dingtalk.appwidget.action.CLICK_CALENDAR_ITEM");
            // Row clicks combine this template with each row's fill-in intent, and the host sends
            // the merged broadcast back to onReceive with the click action.
            PendingIntent itemClickPendingIntent = PendingIntent.getBroadcast(ResourceUtils.appContext, 0, itemClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setPendingIntentTemplate(AppResources.id.today_calendar_list, itemClickPendingIntent);

            // When the adapter reports zero rows, the host shows empty_layout in place of the
            // list.
            remoteViews.setEmptyView(AppResources.id.today_calendar_list, AppResources.id.empty_layout);

            remoteViews.setViewVisibility(AppResources.id.refresh_layout, View.VISIBLE);

            remoteViews.setViewVisibility(AppResources.id.iv_create_calendar, View.VISIBLE);

            //夜间主题
            if (ThemeHelper.isDarkMode()) {
                // Dark mode swaps in the night variants of the create and refresh icons.
                remoteViews.setImageViewResource(AppResources.id.iv_create_calendar, AppResources.drawable.calendar_icon_create_calendar_night);
                remoteViews.setImageViewResource(AppResources.id.iv_refresh, AppResources.drawable.calendar_widget_icon_refresh_night);
            } else {
                remoteViews.setImageViewResource(AppResources.id.iv_create_calendar, AppResources.drawable.calendar_icon_create_calendar);
                remoteViews.setImageViewResource(AppResources.id.iv_refresh, AppResources.drawable.calendar_widget_icon_refresh);
            }

            remoteViews.setTextViewText(AppResources.id.tv_today, CalendarTimeUtils.formatDate(ActivityUtils.getCurrentTime()));

            remoteViews.setTextViewText(AppResources.id.tv_week, DateUtil.getWeekName(ActivityUtils.getCurrentTime()));

            // The count header changes only for a non-null model. For example, three events format
            // the string with 3, and an empty list hides the header.
            if (listModel != null) {
                if (!CollectionUtils.isEmpty(listModel.calendarEvents)) {
                    int eventCount = listModel.calendarEvents.size();
                    remoteViews.setViewVisibility(AppResources.id.tv_calendar_num, View.VISIBLE);
                    remoteViews.setTextViewText(AppResources.id.tv_calendar_num, String.format(ResourceUtils.getString(AppResources.string.dt_calendar_widget_event_num), eventCount));
                } else {
                    remoteViews.setViewVisibility(AppResources.id.tv_calendar_num, View.GONE);
                }
            }

            remoteViews.setOnClickPendingIntent(AppResources.id.iv_create_calendar, CalendarWidgetIntents.createCreatePendingIntent());

            Intent refreshIntent = new Intent("dingtalk.appwidget.action.CALENDAR_APPWIDGET_REFRESH");
            // The refresh button sends the refresh action explicitly to this provider component.
            refreshIntent.setComponent(new ComponentName(ResourceUtils.appContext, TodayCalendarWidgetProvider.class));
            PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(ResourceUtils.appContext, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(AppResources.id.refresh_layout, refreshPendingIntent);

            // During a manual refresh the text label takes the place of the refresh icon.
            if (isClickRefresh) {
                remoteViews.setViewVisibility(AppResources.id.tv_refresh, View.VISIBLE);
                remoteViews.setViewVisibility(AppResources.id.iv_refresh, View.GONE);
            } else {
                remoteViews.setViewVisibility(AppResources.id.iv_refresh, View.VISIBLE);
                remoteViews.setViewVisibility(AppResources.id.tv_refresh, View.GONE);
            }

            remoteViews.setOnClickPendingIntent(AppResources.id.widget_container, CalendarWidgetIntents.createHomePendingIntent());

            ComponentName provider = new ComponentName(ResourceUtils.appContext, TodayCalendarWidgetProvider.class);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ResourceUtils.appContext);
            if (appWidgetManager == null) {
                return;
            }
            // Notifying every placed id makes the factory's onDataSetChanged re-read the holder.
            // The frame layout is then pushed to the provider component.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(provider), AppResources.id.today_calendar_list);
            appWidgetManager.updateAppWidget(provider, remoteViews);
        } catch (Exception e) {
            // Any failure while building the views replaces the widget with the exception layout.
            showExceptionView();
            CalendarLogger.log(true, "[updateEventsListView]: failed, ", CommonUtils.getStackMsg(e));
        }
    }
}
