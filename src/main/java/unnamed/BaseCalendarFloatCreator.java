/*
 * Builds the content model for a calendar floating notification and wires each of its clicks to
 * tracking, acknowledgement and `dismissWindow`. `createView` makes the window and fills it
 * through `buildContent`, which runs a fixed sequence: header, the subclass `bindContent`, sender
 * name, the subclass `addCustomButtons`, then the content click handler. Subclasses call the
 * protected helpers (`addDetailItems`, `addButtons`, `addResponseButtons`, `addConflictItems`)
 * from their hooks to append rows and buttons to one shared `PopupContentData`. Every handler
 * reads the same final event at click time, and `dismissWindow` only cancels the
 * `RepeatConfirmSwitch` entry for the notification id.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.android.calendar.base.model.enumeration.EnumCalendarScope;
import com.alibaba.android.calendar.constant.CalendarConstants;
import com.alibaba.android.calendar.data.object.InstanceShowObject;
import com.alibaba.android.calendar.data.protocol.impl.VideoConferenceObject;
import com.alibaba.android.calendar.enumeration.EnumNotificationUpdateFieldType;
import com.alibaba.android.calendar.popup.floatingwindow.util.FloatingViewUtil;
import com.alibaba.android.calendar.popup.floatingwindow.v2.NewFloatingWindowView;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkui.floatwindow.model.DtFloatWindowBtnStyle;
import com.alibaba.android.dingtalkui.popuplist.DtDropMenuAdapter;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 负责各种日程悬浮气泡内容的创建
 */
public abstract class BaseCalendarFloatCreator
{
    /** 悬浮形态 */
    public FloatingViewUtil.ShowType showType;
    /**
     * Shared by every click of `remindLaterListener`; its event field is reassigned on each click
     * before its menu is shown.
     */
    ReminderMenu laterPopup;
    protected final CalendarNotification event;
    /**
     * One model per creator. It is mutated in place by each builder step and returned by
     * `buildContent`, so the order of those steps decides row and button order.
     */
    protected final PopupContentData   contentModel;

    /**
     * The listener fields are instance initializers that run before this body. That is harmless
     * because they read event only when clicked, after the constructor has set it.
     */
    public BaseCalendarFloatCreator(CalendarNotification event)
    {
        // Setting `contentModel.event` here lets the close listener read the notification from the
        // model instead of the field.
        laterPopup = new ReminderMenu();
        this.event = event;
        contentModel = new PopupContentData();
        contentModel.event = event;
    }

    /**
     * Final so subclasses cannot reorder window creation and filling; with a null event the window
     * receives a null content model.
     */
    public final View createView(Context context)
    {
        NewFloatingWindowView view = createWindow(context);
        view.setContent(buildContent());
        return view;
    }

    /**
     * A null context falls back to the application context held by `AppContextHolder`, so callers
     * outside an activity can still build the view.
     */
    private static NewFloatingWindowView createWindow(Context context)
    {
        if (context == null)
        {
            context = AppContextHolder.getInstance().getContext();
        }
        return new NewFloatingWindowView(context);
    }

    /**
     * 子类在此进行数据绑定
     */
    protected abstract void bindContent();

    /**
     * 点击内容的回调
     * @param view view
     */
    protected abstract void onContentClick(View view);

    /**
     * 子类增加需要的按钮
     */
    protected abstract void addCustomButtons();

    /**
     * The order matters. The header comes first, and `addSenderName` runs after `bindContent`, so
     * a non-null `createNameText` result replaces the summary the subclass set. Custom buttons are
     * added after the detail rows and buttons from `bindContent`.
     */
    private PopupContentData buildContent()
    {
        if (event == null)
        {
            return null;
        }
        setupHeader();
        bindContent();
        addSenderName();
        addCustomButtons();
        contentModel.contentClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The subclass handler runs before the window is dismissed; the tracking key then
                // depends on whether the type counts as remind-later.
                onContentClick(v);
                dismissWindow();
                if (ReminderMenu.isRemindLaterType(event.type))
                {
                    StatTracker.track("popwindow_calendar_remind_content_click");
                }
                else
                {
                    StatTracker.track("popwindow_calendar_notice_content_click");
                }
            }
        };
        return contentModel;
    }

    /**
     * False whenever event is null, so `setupHeader` and `addDetailItems` can call it without
     * their own check.
     */
    private boolean isVideoConference()
    {
        return event != null && event.isVideoMeeting();
    }

    /**
     * The title is the schedule-detail string in every case but one: a video meeting while
     * `isConferenceEnabled` is off gets the conference string.
     */
    private void setupHeader()
    {
        Context context = AppContextHolder.getInstance().getContext();
        Resources resources = context.getResources();
        String title;
        if (isVideoConference())
        {
            if (CalendarFeatureSwitch2.isConferenceEnabled())
            {
                title = resources.getString(R.string.dt_calendar_activity_schedule_detail);
            }
            else
            {
                title = resources.getString(R.string.dt_ding_calendar_conference);
            }
        }
        else
        {
            title = resources.getString(R.string.dt_calendar_activity_schedule_detail);
        }
        contentModel.title = title;
        // Title color, header icon and icon resource are the same for every notification; only the
        // title text varies.
        contentModel.titleColor = ContextCompat.getColor(context, R.color.ui_common_level1_base_color);
        contentModel.headerIcon = FloatingViewUtil.getHeaderIcon();
        contentModel.iconRes = R.drawable.calendar_icon_float_window;

        contentModel.closeListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads the notification through the model, which holds the same object as event
                // from the constructor.
                CalendarNotification notification = contentModel.event;
                if (notification == null)
                {
                    return;
                }
                // Acknowledges first and then cancels the repeat-confirm entry directly, the same
                // cancel that `dismissWindow` performs.
                acknowledge();
                RepeatConfirmSwitch.cancel(notification.getNotificationId());
                if (ReminderMenu.isRemindLaterType(notification.type))
                {
                    StatTracker.track("popwindow_calendar_remind_close_click");
                }
                else
                {
                    StatTracker.track("popwindow_calendar_notice_close_click");
                }
            }
        };
    }

    /**
     * Appends rows in a fixed order: time, then repeat rule, then meeting code and location for a
     * video meeting, or only location otherwise.
     */
    protected final void addDetailItems()
    {

        if (event == null)
        {
            return;
        }
        addTimeItem();

        boolean isRepeatEnabled = CalendarFeatureSwitch2.isRepeatEnabled();
        if(isRepeatEnabled){
            String text = event.repeatRule;
            if (!StringUtils.isBlank(text))
            {
                // The third argument is a flag parsed from the `RECUR_RULE` entry of
                // `updateFields`, with false passed as the default.
                contentModel.addIconRow(new IconRowItem(R.string.icon_repeat,
                        new SpannableString(text),
                        NumberParser.parseFlag(
                                event.updateFields.get(EnumNotificationUpdateFieldType.RECUR_RULE.getValue()),
                                false)));
            }
        }

        // The location row's flag is true only when this switch is on and the event reports
        // `isDisplayLocation`.
        boolean isSecretFeature = CalendarFeatureSwitch2.isSecondaryEnabled();
        if (isVideoConference())
        {
            VideoConferenceObject conference = event.videoConference;
            // A video meeting with no conference object returns here, so it gets no meeting-code
            // or location row.
            if (conference == null)
            {
                return;
            }
            String conferenceObjectStr = conference.mRoomCode;
            if (!TextUtils.isEmpty(conferenceObjectStr))
            {
                // 视频会议支持会议号功能
                if (CalendarFeatureSwitch2.isMeetingCodeEnabled())
                {
                    // The label string is concatenated straight onto the room code with no
                    // separator. The label comes from the foreground context's resources.
                    contentModel.addIconRow(new IconRowItem(R.string.icon_meetingcode,
                                    new SpannableString(getForegroundContext()
                                            .getResources().getString(R.string.dt_calendar_meeting_code)
                                            + conferenceObjectStr)));
                }
                else
                {
                    contentModel.addIconRow(new IconRowItem(R.string.icon_meetingcode,
                                    new SpannableString(getForegroundContext()
                                            .getResources().getString(R.string.dt_mcs_conf_invite_code) + conferenceObjectStr)));
                }
                // In the video branch, location is shown only if the room code is non-empty and
                // the location switch is on; the non-video branch shows it whenever it is
                // non-empty.
                if(CalendarFeatureSwitch2.isLocationEnabled()) {
                    String locationStr = event.location;
                    if (!TextUtils.isEmpty(locationStr)) {
                        contentModel.addIconRow(new IconRowItem(R.string.icon_loca, new SpannableString(locationStr), isSecretFeature && event.isDisplayLocation()));
                    }
                }
            }
        }
        else
        {
            String locationStr = event.location;
            if (!TextUtils.isEmpty(locationStr)) {
                contentModel.addIconRow(new IconRowItem(R.string.icon_loca, new SpannableString(locationStr), isSecretFeature && event.isDisplayLocation()));
            }
        }
    }

    /**
     * There is no null check; the only caller shown, `addDetailItems`, has already returned on a
     * null event. All-day events format the start time alone; others format the start–end range.
     * An empty result adds no row.
     */
    protected void addTimeItem()
    {
        String timeString;
        if (event.isAllDay)
        {
            timeString = CalendarTimeFormatter.formatAllDay(event.startTime);
        }
        else
        {
            timeString = CalendarTimeFormatter.formatRange(event.startTime, event.endTime);
        }
        if (!TextUtils.isEmpty(timeString))
        {
            contentModel.addIconRow(new IconRowItem(R.string.icon_clock,
                    new SpannableString(timeString),
                    event.isTimeVisible()));
        }
    }

    /**
     * Falls back to the unknown-message string when event is null or its title is empty, so
     * callers always get non-empty text.
     */
    protected final String getTitle()
    {
        if (event == null)
        {
            return AppContextHolder.getInstance().getContext().getResources().getString(R.string.ding_abstract_unknown_message);
        }
        String title = event.title;
        if (TextUtils.isEmpty(title))
        {
            return AppContextHolder.getInstance().getContext().getResources().getString(R.string.ding_abstract_unknown_message);
        }
        return title;
    }

    /**
     * Prefers the top foreground activity, so dialogs and navigation started from the window
     * attach to it. Without one it falls back to the application context.
     */
    protected static Context getForegroundContext()
    {
        ContextWrapper activity = ((LifecycleMonitor)Doraemon.getArtifact("LIFECYCLE")).getForegroundTopActivity();
        if (activity == null)
        {
            return AppContextHolder.getInstance().getContext();
        }
        return activity;
    }

    /**
     * This is the only dismissal step: it cancels the notification id in `RepeatConfirmSwitch` and
     * does nothing when event is null.
     */
    protected final void dismissWindow()
    {
        CalendarNotification notification = event;
        if (notification == null)
        {
            return;
        }
        RepeatConfirmSwitch.cancel(notification.getNotificationId());
    }

    protected final void addButtons()
    {
        final CalendarNotification notification = event;

        if (notification != null && ReminderMenu.isRemindType(notification.type))
        {
            long serverTime = ActivityUtils.getServerTime();
            // 开始时间不早于服务器时间
            if ((notification.startTime - serverTime >= 0) && !notification.isAllDay)
            {
                ButtonItem remindLaterButton = new ButtonItem(
                        new SpannableString(ResourceUtils.getString(R.string.dt_remind_later)),
                        DtFloatWindowBtnStyle.WHITE_BUTTON,
                        CalendarConstants.BUTTON_TAG_REMIND_LATER,
                        remindLaterListener);

                contentModel.addButton(remindLaterButton);
            }
        }

        if (contentModel.visible)
        {
            ButtonItem viewDetail = new ButtonItem(
                    new SpannableString(ResourceUtils.getString(R.string.dt_view_detail)),
                    DtFloatWindowBtnStyle.WHITE_BUTTON,
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Detail navigation comes first, then acknowledgement, then dismissal,
                            // so the notification is acknowledged even when the URL is empty and
                            // nothing opens.
                            openDetail();
                            // 设置为已确认
                            acknowledge();
                            dismissWindow();
                        }
                    });

            contentModel.addButton(viewDetail);
        }

        ButtonItem gotButton = new ButtonItem(
                new SpannableString(ResourceUtils.getString(R.string.dt_ding_i_know)),
                null,
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // This handler has no null check on event.
                        if (ReminderMenu.isRemindLaterType(event.type))
                        {
                            StatTracker.track("popwindow_calendar_remind_ok_click");
                        }
                        else
                        {
                            StatTracker.track("popwindow_calendar_notice_ok_click");
                        }
                        // 设置为已确认
                        acknowledge();
                        dismissWindow();
                    }
                });

        contentModel.addButton(gotButton);
    }

    /**
     * With an empty detail URL it only logs; otherwise it builds the detail intent with 0L as the
     * second argument and navigates from the foreground context.
     */
    protected final void openDetail()
    {
        if (event == null)
        {
            return;
        }
        StatTracker.track("popwindow_calendar_notice_viewdetail_click");
        String url = event.detailUrl;

        if (TextUtils.isEmpty(url))
        {
            CalendarLogger.log(false, "handleEnterDetail url=", url);
        }
        else
        {
            Intent intent = CalendarEventHelper.buildDetailIntent(url, 0L, event.calendarId);
            Context context = getForegroundContext();
            // 跳转到Detail
            MailLoginRouter.navigate(intent, context, null);
        }
    }

    protected final void acknowledge()
    {
        if (event == null)
        {
            return;
        }
        // Acknowledgement is keyed by calendar id, not by notification id.
        CalendarDataLoader.getInstance().acknowledge(event.getCalendarId());
    }

    /**
     * There is no null check on event; `buildContent` returns before calling this when event is
     * null. A missing profile or blank nick adds nothing.
     */
    private void addSenderName()
    {
        long senderId = event.senderId;
        UserProfileObject sender = ContactInterface.getInstance().getUserProfile(senderId);
        if (sender != null)
        {
            String nick = sender.getNickV2();
            if (StringUtils.isBlank(nick))
            {
                return;
            }
            SpannableString spannableNick = createNameText(nick);
            if (spannableNick != null)
            {
                contentModel.summary = spannableNick;
            }
            // For a waiting event the sender's nick is also added as an icon row, independent of
            // whether `createNameText` produced a summary.
            if (event.isWaiting)
            {
                contentModel.addIconRow(new IconRowItem(R.string.icon_Members_wait_outline, new SpannableString(nick)));
            }

        }
    }

    /**
     * The base returns null, so the summary from `bindContent` is kept. Overrides return text to
     * replace it.
     */
    protected SpannableString createNameText(String nick)
    {
        return null;
    }

    /**
     * Buttons are added in order: remind-later, reject, tentative, accept. Only accept passes a
     * null style, and only remind-later carries the remind-later tag.
     */
    protected final void addResponseButtons()
    {
        if (event == null)
        {
            return;
        }
        Resources resources = AppContextHolder.getInstance().getContext().getResources();

        ButtonItem rejectButton = new ButtonItem(
                new SpannableString(resources.getString(R.string.dt_ding_calendar_meeting_refuse)),
                DtFloatWindowBtnStyle.WHITE_BUTTON,
                rejectListener);

        ButtonItem buttonTentative = new ButtonItem(
                new SpannableString(resources.getString(R.string.dt_calendar_event_response_tentative_status)),
                DtFloatWindowBtnStyle.WHITE_BUTTON,
                tentativeListener);

        ButtonItem buttonAccept = new ButtonItem(
                new SpannableString(resources.getString(R.string.dt_ding_calendar_meeting_accept)),
                null,
                acceptListener);

        ButtonItem remindLaterButton = new ButtonItem(
                new SpannableString(resources.getString(R.string.dt_remind_later)),
                DtFloatWindowBtnStyle.WHITE_BUTTON,
                CalendarConstants.BUTTON_TAG_REMIND_LATER,
                remindLaterListener);

        contentModel.addButton(remindLaterButton);
        contentModel.addButton(rejectButton);
        contentModel.addButton(buttonTentative);
        contentModel.addButton(buttonAccept);

    }

    /**
     * Does nothing when there are no conflicts. Otherwise it sets the header, the item list and
     * both conflict listeners together.
     */
    protected void addConflictItems()
    {
        CalendarNotification notification = event;
        if (notification == null)
        {
            return;
        }

        if (CollectionUtils.isEmpty(notification.conflictEvents))
        {
            return;
        }
        final List<InstanceShowObject> conflicts = event.conflictEvents;
        // The count in the header uses the full list size, including entries skipped below. For
        // example, three conflicts with one blank subject give a header of 3 but two items.
        String header = AppContextHolder.getInstance().getContext().getResources().getString(R.string.dt_calendar_conflict_event_num_AT, String.valueOf(conflicts.size()));
        List<PopupContentData.ListItem> items = new ArrayList<>();
        for (InstanceShowObject conflict : conflicts)
        {
            if (conflict != null && !TextUtils.isEmpty(conflict.getSubject()))
            {
                String time = null;
                if (conflict.isAllDayEvent())
                {
                    time = CalendarTimeFormatter.formatAllDay(conflict.getInstanceStartTimeMillis());
                }
                else
                {
                    time = CalendarTimeFormatter.formatRange(conflict.getInstanceStartTimeMillis(), conflict.getInstanceEndTimeMillis());
                }

                // The subject is trimmed, then cut to 20 characters plus "..."; a 25-character
                // subject becomes 23 characters.
                String subject = conflict.getSubject().trim();
                if (subject.length() > 20)
                {
                    subject = subject.substring(0, 20) + "...";
                }
                // Items keep the order of the kept conflicts, which `conflictItemListener` relies
                // on to map a position back to a conflict.
                items.add(new PopupContentData.ListItem(subject, time, conflict.getColor()));
            }

        }
        contentModel.conflictHeader = header;
        contentModel.conflictListener = conflictItemListener;
        contentModel.items = items;
        // The more-listener opens the calendar at the notification's own start time, captured now.
        contentModel.conflictMoreListener = new ConflictMoreListener(notification.startTime);
    }

    /**
     * For types that are not remind types, this shows a local menu of three durations with ids 0,
     * 1 and 2. Remind types get `showRemindMenu` instead. Both paths receive the callback, which
     * dismisses on success and on failure alike.
     */
    private final View.OnClickListener remindLaterListener = new View.OnClickListener()
    {
        @Override
        public void onClick(final View v)
        {
            final CalendarNotification notification = event;
            if (notification == null)
            {
                return;
            }
            if (ReminderMenu.isRemindLaterType(notification.type))
            {
                StatTracker.track("popwindow_calendar_remind_later_click");
            }
            else
            {
                StatTracker.track("popwindow_calendar_notice_later_click");
            }
            CalendarEventParams item = CalendarEventParams.from(notification);
            CalendarTracker.track();
            Callback callback = new Callback()
            {
                @Override
                public void onException(String code, String message)
                {
                    CalendarLogger.log(false, "[BaseCalendarFloatCreator] v2 later failed, code:", code, ", reason:", message);
                    dismissWindow();
                }

                @Override
                public void onProgress(Object data, int progress)
                {

                }

                @Override
                public void onSuccess(Object data)
                {
                    dismissWindow();
                }
            };
            if (notification != null)
            {
                // Set before either path, so the menu acts on the notification of the window that
                // was clicked.
                laterPopup.event = notification;
                if (!ReminderMenu.isRemindType(notification.type))
                {
                    // 选择稍后提醒的时长
                    laterPopup.initPopupWindow();
                    List<DtDropMenuAdapter.MenuItem> menuItems = new ArrayList<>();
                    menuItems.add(new DtDropMenuAdapter.MenuItem(0, ResourceUtils.getString(R.string.dt_ding_remind_later_one_hour)));
                    menuItems.add(new DtDropMenuAdapter.MenuItem(1, ResourceUtils.getString(R.string.dt_ding_remind_later_two_hour)));
                    menuItems.add(new DtDropMenuAdapter.MenuItem(2, ResourceUtils.getString(R.string.dt_ding_remind_later_three_hour)));
                    DtDropMenuAdapter adapter = new DtDropMenuAdapter(ResourceUtils.appContext, menuItems);
                    laterPopup.popupWindow.setAdapter(adapter);
                    laterPopup.popupWindow.setOnItemClickListener(new RemindLaterItemClickListener(laterPopup, item, callback));
                    laterPopup.popupWindow.setAnchorView(v);
                    laterPopup.popupWindow.show();
                    // Returning here keeps the duration menu from also triggering
                    // `showRemindMenu`.
                    return;
                }
                laterPopup.showRemindMenu(v, item, callback);
            }
        }
    };

    /**
     * If the params cannot be built, it returns with no feedback and the window stays. Otherwise
     * both outcomes dismiss, and an error is shown only when a reason is given.
     */
    private final View.OnClickListener rejectListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (event == null) return;
            StatTracker.track("popwindow_calendar_notice_reject_click");
            CalendarEventParams parameters = CalendarEventParams.from(event);
            if (null == parameters)
            {
                return;
            }

            Activity activity = ContextUtils.asActivity(getForegroundContext());
            // Passes `instanceId` and flags derived from event: notify setting, `sendNotice`, the
            // `responseStatus` flag, and whether the scope equals `EnumCalendarScope.ONE`.
            CalendarEventActions.rejectInvitation(activity, v, parameters, event.instanceId,
                    CalendarEventHelper.isNotifyEnabled(event),
                    event.sendNotice,
                    CalendarEventHelper.isFlagged(event.responseStatus),
                    EnumCalendarScope.ONE.getValue().equals(event.scope), new ApiEventListener()
                    {
                        @Override
                        public void onException(String code, String reason)
                        {
                            CalendarLogger.log(true, "[BaseCalendarFloatCreator] reject onClick. code=", code, ", reason=", reason);
                            if (!TextUtils.isEmpty(reason))
                            {
                                ActivityUtils.showError(code, reason);
                            }
                            dismissWindow();
                        }

                        @Override
                        public void onProgress(Object data, int progress)
                        {

                        }

                        @Override
                        public void onDataReceived(Object data)
                        {
                            dismissWindow();
                        }
                    });
        }
    };

    /**
     * Mirrors `rejectListener` with `acceptInvitation`: the same params, flags and outcome
     * handling, each of which dismisses the window.
     */
    private final View.OnClickListener acceptListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (event == null) return;
            StatTracker.track("popwindow_calendar_notice_accept_click");
            CalendarEventParams parameters = CalendarEventParams.from(event);
            if (null == parameters)
            {
                return;
            }

            Activity activity = ContextUtils.asActivity(getForegroundContext());
            CalendarEventActions.acceptInvitation(activity, v, parameters, event.instanceId,
                    CalendarEventHelper.isNotifyEnabled(event),
                    event.sendNotice,
                    CalendarEventHelper.isFlagged(event.responseStatus),
                    EnumCalendarScope.ONE.getValue().equals(event.scope), new ApiEventListener()
                    {
                        @Override
                        public void onException(String code, String reason)
                        {
                            CalendarLogger.log(true, "[BaseCalendarFloatCreator] accept onClick. code=", code, ", reason=", reason);
                            if (!TextUtils.isEmpty(reason))
                            {
                                ActivityUtils.showError(code, reason);
                            }
                            dismissWindow();
                        }

                        @Override
                        public void onProgress(Object data, int progress)
                        {

                        }

                        @Override
                        public void onDataReceived(Object data)
                        {
                            dismissWindow();
                        }
                    });
        }
    };

    /**
     * Like the reject and accept listeners, but it calls `confirmRepeatReject` without
     * `instanceId` and without the `responseStatus` flag.
     */
    private final View.OnClickListener tentativeListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (event == null) return;
            StatTracker.track("popwindow_calendar_notice_tentative_click");
            CalendarEventParams parameters = CalendarEventParams.from(event);
            if (null == parameters)
            {
                return;
            }

            Activity activity = ContextUtils.asActivity(getForegroundContext());
            CalendarEventActions.confirmRepeatReject(activity, v, parameters,
                    CalendarEventHelper.isNotifyEnabled(event),
                    event.sendNotice,
                    EnumCalendarScope.ONE.getValue().equals(event.scope), new ApiEventListener()
                    {
                        @Override
                        public void onException(String code, String reason)
                        {
                            CalendarLogger.log(true, "[BaseCalendarFloatCreator] tentative onClick. code=", code, ", reason=", reason);
                            if (!TextUtils.isEmpty(reason))
                            {
                                ActivityUtils.showError(code, reason);
                            }
                            dismissWindow();
                        }

                        @Override
                        public void onProgress(Object data, int progress)
                        {

                        }

                        @Override
                        public void onDataReceived(Object data)
                        {
                            dismissWindow();
                        }
                    });
        }
    };


    /**
     * Maps a tapped item back to its conflict. The row's position tag indexes the filtered item
     * list built in `addConflictItems`, not `conflictEvents`.
     */
    private final View.OnClickListener conflictItemListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (event == null) return;
            StatTracker.track("popwindow_calendar_notice_conflict_event_click");
            int position = (int) view.getTag(R.id.tag_id_item_position);
            // The bound uses the unfiltered list size; a position past the kept entries leaves
            // conflict null and returns below.
            if (position < 0 || position >= event.conflictEvents.size())
            {
                return;
            }
            InstanceShowObject conflict = null;
            Iterator<InstanceShowObject> iterator = event.conflictEvents.iterator();
            while(iterator != null && iterator.hasNext())
            {
                InstanceShowObject next = iterator.next();
                // Entries left out of the list items are skipped here too.
                if (next == null || TextUtils.isEmpty(next.getSubject()))
                {
                    continue;
                }
                // The post-decrement picks the kept element at index "position". For example,
                // position 2 stops at the third kept element.
                if (position-- == 0)
                {
                    conflict = next;
                    break;
                }
            }

            if (conflict == null)
            {
                return;
            }
            // The window is dismissed before the activity check, so it closes even when no live
            // activity is found to navigate from.
            dismissWindow();
            Intent intent = new Intent();
            intent.putExtra("targetDateTime", conflict.getInstanceStartTimeMillis());
            Activity activity = ContextUtils.asActivity(getForegroundContext());
            if (!ActivityUtils.isActivityAlive(activity))
            {
                return;
            }
            MailLoginRouter.navigate(activity, intent);
        }
    };

    /**
     * An inner class so it can read event and call `dismissWindow`. Unlike the item listener, it
     * checks the activity before dismissing, so a dead activity leaves the window open.
     */
    final class ConflictMoreListener implements View.OnClickListener
    {
        /**
         * The notification start time recorded when `addConflictItems` ran.
         */
        private final long targetTime;

        public ConflictMoreListener(long targetTime)
        {
            this.targetTime = targetTime;
        }

        @Override
        public void onClick(View view)
        {
            if (event == null) return;
            StatTracker.track("popwindow_calendar_notice_conflict_more_click");
            Activity activity = ContextUtils.asActivity(getForegroundContext());
            if (!ActivityUtils.isActivityAlive(activity))
            {
                return;
            }
            dismissWindow();

            Intent intent = new Intent();
            intent.putExtra("targetDateTime", targetTime);

            MailLoginRouter.navigate(activity, intent);
        }
    }
}
