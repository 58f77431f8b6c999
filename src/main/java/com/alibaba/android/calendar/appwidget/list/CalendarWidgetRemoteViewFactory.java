/*
 * Adapter the widget host queries to build each row of the today-event list. onDataSetChanged
 * takes a snapshot of the event list and folder map from the shared CalendarWidgetDataHolder,
 * which the provider fills before notifying the host. getCount and getViewAt read only that
 * snapshot. Each row shows the title, time range, and meeting room or place, plus a thin colour
 * bar from the event's folder. Ended events use a separate layout and a faded bar, and onDestroy
 * drops the snapshot.
 */
package com.alibaba.android.calendar.appwidget.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseListModel;
import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseModel;
import com.alibaba.android.calendar.data.idl.model.FolderBaseModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.AppResources;
import unnamed.CalendarWidgetDataHolder;
import unnamed.CalendarTimeUtils;
import unnamed.CalendarLogger;
import unnamed.StringUtils;
import unnamed.DrawableUtils;
import unnamed.CollectionUtils;
import unnamed.ResourceUtils;

public class CalendarWidgetRemoteViewFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context context;
    private CalendarEventBaseListModel listModel;
    private List<CalendarEventBaseModel> events;
    private Map<String, FolderBaseModel> folderMap;
    /**
     * Alpha applied to the colour bar of an event that has ended: 61 of 255, roughly 24% opacity.
     * Other events use normalAlpha, which is fully opaque.
     */
    private int expiredAlpha = 61;
    private int normalAlpha = 255;

    public CalendarWidgetRemoteViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        CalendarLogger.log(false, "[CalendarWidgetRemoteViewFactory]: onCreate");
    }

    @Override
    public void onDataSetChanged() {
        listModel = CalendarWidgetDataHolder.getInstance().listModel;
        // A new list is filled on each call, so a later model stored in the holder does not change
        // the rows until the next onDataSetChanged. A null model or null event list gives zero
        // rows.
        events = new ArrayList<>();
        if (listModel != null) {
            if (listModel.calendarEvents != null) {
                events.addAll(listModel.calendarEvents);
            }
            // Left as it was when the model is null, so earlier folder colours stay in use until
            // onDestroy clears them.
            folderMap = listModel.folderMap;
        }

        CalendarLogger.log("[CalendarWidgetRemoteViewFactory]: onDataSetChanged");
    }

    @Override
    public void onDestroy() {
        if (events != null) {
            events.clear();
        }

        folderMap = null;
        listModel = null;

    }

    @Override
    public int getCount() {
        // Before the first onDataSetChanged, events is null and the count is 0.
        if (events != null) {
            return events.size();
        }

        return 0;
    }

    @Override
    public RemoteViews getViewAt(int pos) {
        try {
            // An out-of-range position returns null instead of throwing IndexOutOfBoundsException
            // from events.get.
            if (pos < 0 || pos >= getCount()) {
                CalendarLogger.log(false, "[CalendarWidgetRemoteViewFactory]: getViewAt null");

                return null;
            }

            if (CollectionUtils.isEmpty(events)) {
                CalendarLogger.log(false, "[CalendarWidgetRemoteViewFactory]: getViewAt isEmpty");

                return null;
            }

            CalendarEventBaseModel item = events.get(pos);
            if (item == null) {
                return null;
            }

            CalendarLogger.log(false, "[CalendarWidgetRemoteViewFactory]: show event, folderId:", item.folderId, " uniqueId: ", item.uniqueId);

            int viewId;
            // An event whose end time is already before now gets the expire layout;
            // getViewTypeCount reports these two layouts.
            if (item.endTime < ActivityUtils.getCurrentTime()) {
                viewId = AppResources.layout.calendar_app_widget_list_item_expire_layout;
            } else {
                viewId = AppResources.layout.calendar_app_widget_list_item_layout;
            }
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), viewId);

            remoteViews.setTextViewText(AppResources.id.tv_calendar_title, item.subject);

            String time = CalendarTimeUtils.formatTimeRange(item.startTime, item.endTime);
            remoteViews.setTextViewText(AppResources.id.tv_calendar_time, time);

            String room = "";
            // A meeting room name takes priority over the location place. With neither, the room
            // text is set to an empty string.
            if (item.meetingRoom != null && !StringUtils.isEmpty(item.meetingRoom.roomName)) {
                room = room + item.meetingRoom.roomName;
                remoteViews.setTextViewText(AppResources.id.tv_calendar_room, room);
            } else {
                if (item.location != null && !StringUtils.isEmpty(item.location.place)) {
                    room = room + item.location.place;
                }
                remoteViews.setTextViewText(AppResources.id.tv_calendar_room, room);
            }

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(5f);
            // The colour is looked up by folderId. A missing map, missing folder or empty colour
            // falls back to the common blue. Color.parseColor throws on a malformed string, which
            // lands in the catch below and yields a null row.
            if (folderMap != null) {
                FolderBaseModel folderBaseModel = folderMap.get(item.folderId);
                if (folderBaseModel == null || StringUtils.isEmpty(folderBaseModel.color)) {
                    gradientDrawable.setColor(ResourceUtils.getColor(AppResources.color.ui_common_blue1_color));
                } else {
                    gradientDrawable.setColor(Color.parseColor(folderBaseModel.color));
                }
            } else {
                gradientDrawable.setColor(ResourceUtils.getColor(AppResources.color.ui_common_blue1_color));
            }

            // Example: viewed at 11:00, an event that ended at 10:00 gets alpha 61, and one ending
            // at 12:00 gets 255.
            if (item.endTime <= ActivityUtils.getCurrentTime()) {
                gradientDrawable.setAlpha(expiredAlpha);
            } else {
                gradientDrawable.setAlpha(normalAlpha);
            }

            // The bar is rendered to a bitmap 2dp wide and 32dp tall, because RemoteViews can
            // carry a bitmap but not a drawable object.
            remoteViews.setImageViewBitmap(AppResources.id.iv_split_view, DrawableUtils.toBitmap(gradientDrawable, ActivityUtils.dp2px(context, 2), ActivityUtils.dp2px(context, 32)));

            Intent fillInIntent = null;
            if (null == context) {
                CalendarLogger.log("context is null");
            } else if (null == item) {
                CalendarLogger.log("calendarEventBaseModel is null");
            } else {
                // The fill-in intent carries only the detail URL. The host merges it into the
                // provider's pending-intent template, so the click arrives as a broadcast with
                // calendar_detail_url.
                String calendarDetailUrl = item.detailUrl;
                fillInIntent = new Intent();
                fillInIntent.putExtra("calendar_detail_url", calendarDetailUrl);
            }
            remoteViews.setOnClickFillInIntent(AppResources.id.calendar_widget_item_container, fillInIntent);

            return remoteViews;
        } catch (Exception e) {
            // In debug mode the exception is rethrown so it surfaces. Otherwise it is logged and
            // the row comes back null.
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw e;
            }

            CalendarLogger.log(true, "[CalendarWidgetRemoteViewFactory] widget bindView exception: ", CommonUtils.getStackMsg(e));
        }

        return null;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, matching the normal and expired item layouts.
        return 2;
    }

    @Override
    public long getItemId(int pos) {
        // Ids are plain positions and reported as unstable, so the host does not match rows by id
        // across data changes.
        return pos;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

}
