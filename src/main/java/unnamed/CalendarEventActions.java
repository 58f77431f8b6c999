/*
 * Collects the actions behind an event detail screen: deleting system, mail and shown calendar
 * events, cancelling instances, accepting or rejecting invitations, and computing week and month
 * time bounds. Most entry points first check the activity and parameters. They then branch on
 * feature switches, on whether the event repeats and on where it comes from, often through a menu
 * or confirm dialog whose choice fixes a scope value such as ONE, ALL, FOLLOW or SIBLING. Requests
 * go to CalendarSdkInterface when CalendarFeatureSwitch2.useCalendarSdk() is on and to
 * CalendarDataLoader otherwise, while MailCalendarInterface and DingInterface handle mail and Ding
 * items. Results arrive asynchronously through Callback or ApiEventListener, and failures raised
 * here use code "-1" with an empty reason.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.alibaba.android.calendar.base.model.enumeration.EnumCalendarScope;
import com.alibaba.android.calendar.data.object.InstanceShowObject;
import com.alibaba.android.calendar.data.object.MailEvent;
import com.alibaba.android.calendar.list.data.object.IEvent;
import com.alibaba.android.calendar.system.event.SystemCalendarInstance;
import com.alibaba.android.calendar.util.RepeatMeetingOperationConfirmDialogUtil;
import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.ding.base.objects.ObjectDing;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.DingtalkMenuAdapter;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.sdk.calendar.CalendarSdkInterface;
import com.alibaba.dingtalk.cmailbase.calendar.EventInstanceObject;
import com.alibaba.dingtalk.cmailbase.calendar.MailCalendarInterface;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件详情页操作动作收敛的工具类:
 * 	比如:删除，取消订阅，同意日程，拒绝日程，取消日程等等
 */
public final class CalendarEventActions {

    /**
     * 删除日程 or 删除取消订阅的日程
     */
    public static void showDeleteMenu(final Fragment fragment, final boolean isRepeat, final IEvent iEvent) {
        // The outer menu holds a single delete item (id 0), so the click handler below ignores
        // which. The real work is chosen only after the tap, from the runtime type of iEvent.
        DingtalkMenuAdapter adapter = new DingtalkMenuAdapter(fragment.getContext());
        List<ChatMenuItem> chatMenuItemList = new ArrayList<>(1);
        chatMenuItemList.add(new ChatMenuItem(0, R.string.ding_menu_delete));
        adapter.setItems(chatMenuItemList);

        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(fragment.getContext());
        // Dispatches on the concrete event type: SystemEventWrapper, MailEvent or
        // ShowEventWrapper. An event of any other type makes the tap do nothing.
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (iEvent instanceof SystemEventWrapper) {
                    // Deleting from the device calendar needs WRITE_CALENDAR, requested with
                    // request code 1; the delete runs only inside grant(), so a denied permission
                    // leaves the event untouched.
                    PermissionRequester.requestPermissions(fragment, 1, new String[]{"android.permission.WRITE_CALENDAR"}, new PermissionCallback() {
                        @Override
                        public void grant() {
                            SystemEventWrapper systemEventRelative = (SystemEventWrapper) iEvent;
                            // A wrapper without an instance ends the grant handler before any
                            // tracker fires.
                            if (systemEventRelative.instance == null) {
                                return;
                            }
                            final Activity activity = fragment.getActivity();
                            final SystemCalendarInstance calendarInstance = systemEventRelative.instance;
                            final long eventId = calendarInstance.getEventId();
                            // A negative event id is logged as a failure and no delete is sent,
                            // yet the two trackers below still run.
                            if (eventId < 0) {
                                CalendarLogger.logFailure("[CalendarEvent]deleteSystemEvent failed", "-1", "eventId < 0");
                            } else {
                                // The result callback goes through CallbackWrapper.wrap with the
                                // activity and only shows an error or a success toast; nothing is
                                // returned to the caller.
                                CalendarFeatureFlags.deleteSystemEvent(eventId
                                        , CallbackWrapper.wrap(new Callback() {
                                            @Override
                                            public void onException(String errorCode, String reason) {
                                                ActivityUtils.showError(errorCode, reason);
                                            }

                                            @Override
                                            public void onProgress(Object data, int progress) {

                                            }

                                            @Override
                                            public void onSuccess(Object data) {
                                                ActivityUtils.showToast(R.string.cal_delete_success);
                                            }
                                        }, Callback.class, activity));
                            }
                            // Both trackers fire as soon as the delete has been issued, before its
                            // result is known, and also on the negative-id path.
                            CalendarTracker.trackDeleteSystemEvent();
                            CalendarTracker.trackDelete();
                        }
                    });
                } else if (iEvent instanceof MailEvent) {
                    final MailEvent mailEvent = (MailEvent) iEvent;
                    final EventInstanceObject mailEventInstance = mailEvent.getMailEventInstance();
                    // A mail event without an instance object returns before any dialog or
                    // tracker.
                    if (mailEventInstance == null) {
                        return;
                    }
                    // Repeating mail events get a second menu: item 1 deletes this occurrence
                    // (DELETE_MODE.SINGLE), item 2 deletes the whole series (DELETE_MODE.ALL).
                    // This branch records no tracker.
                    if (mailEvent.isRepeatEvent()) {
                        Activity activity = fragment.getActivity();
                        // 重复事件
                        final DingtalkMenuAdapter adapter = new DingtalkMenuAdapter(activity);
                        final List<ChatMenuItem> list = new ArrayList<>(2);
                        list.add(new ChatMenuItem(1, R.string.dt_delete_this_time_schedule));
                        list.add(new ChatMenuItem(2, R.string.dt_delete_all_relative_schedule));
                        adapter.setItems(list);

                        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
                        builder.setTitle(ResourceUtils.getString(R.string.dt_repeat_schedule_desc)).setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The clicked row is recovered by building a fresh row view for
                                // position which and reading its ChatMenuHolder tag. Its id is
                                // then matched against list, so the action is keyed to the item id
                                // rather than to the row position.
                                final View viewItem = adapter.getView(which, null, null);
                                Object tag = viewItem == null ? null : viewItem.getTag();
                                if (tag instanceof ChatMenuHolder) {
                                    ChatMenuItem clickedItem = ((ChatMenuHolder) tag).getMenuItem();
                                    for (ChatMenuItem chatMenuItem : list) {
                                        if (chatMenuItem.getId() == clickedItem.getId()) {
                                            if (chatMenuItem.getId() == 1) {
                                                deleteMailEvent(activity, mailEventInstance, MailCalendarInterface.DELETE_MODE.SINGLE);
                                            } else if (chatMenuItem.getId() == 2) {
                                                deleteMailEvent(activity, mailEventInstance, MailCalendarInterface.DELETE_MODE.ALL);
                                            }

                                            break;
                                        }
                                    }
                                }
                            }
                        });
                        builder.show();
                    } else {
                        // 非重复事件
                        Activity activity = fragment.getActivity();
                        // For a single mail event the whole event is deleted by owner account and
                        // id through deleteEvent, not through deleteEventOccurrences.
                        if (mailEventInstance != null) {
                            Callback<Void> callback = new Callback<Void>() {
                                @Override
                                public void onException(String code, String reason) {
                                    ActivityUtils.showError(code, reason);
                                }

                                @Override
                                public void onSuccess(Void aVoid) {
                                    ActivityUtils.showToast(R.string.cal_delete_success);
                                }

                                @Override
                                public void onProgress(Void aVoid, int progress) {

                                }
                            };
                            // The callback is wrapped only when the fragment still has an
                            // activity; otherwise the raw callback is passed on.
                            if (activity != null) {
                                callback = CallbackWrapper.wrap(callback, Callback.class, activity);
                            }
                            MailCalendarInterface.getInstance().deleteEvent(mailEventInstance.getOwerAccount(), mailEventInstance.getId(), callback);
                        }
                        // The delete tracker fires right after the request is issued, whatever the
                        // server answers.
                        CalendarTracker.trackDelete();
                    }

                } else if (iEvent instanceof ShowEventWrapper) {
                    // This branch reads repetition from the isRepeat argument, not from
                    // iEvent.isRepeatEvent(), so the caller's flag decides whether the scope menu
                    // appears.
                    InstanceShowObject instance = ((ShowEventWrapper) iEvent).instance;
                    if (instance == null) {
                        return;
                    }

                    if (!isRepeat) {
                        // For a single event, an own calendar event is deleted as one instance
                        // (scope ONE). Any other instance goes to deleteCalendar, which removes
                        // the calendar identified by instance.getCalendarId() rather than the
                        // single entry.
                        if (CalendarEventChecks.isOwnCalendarEvent(instance)) {
                            deleteInstance(fragment.getActivity(), instance, EnumCalendarScope.ONE.getValue());
                        } else {
                            deleteCalendar(fragment.getActivity(), instance);
                        }

                        CalendarTracker.trackDelete();
                    } else {
                        // Repeating shown events get a scope menu: id 1 deletes only this instance
                        // (scope ONE), id 2 deletes the related instances (scope SIBLING).
                        Activity activity = fragment.getActivity();
                        // 重复事件
                        final DingtalkMenuAdapter adapter = new DingtalkMenuAdapter(activity);
                        final List<ChatMenuItem> list = new ArrayList<>(2);
                        list.add(new ChatMenuItem(1, R.string.dt_ding_repeat_schedule_dialog_only_one));
                        list.add(new ChatMenuItem(2, R.string.dt_meeting_repeat_confirm_dialog_follow_validate));
                        adapter.setItems(list);

                        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
                        builder.setTitle(ResourceUtils.getString(R.string.dt_schedule_repeat_confirm_dialog_title)).setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final View viewItem = adapter.getView(which, null, null);
                                Object tag = viewItem == null ? null : viewItem.getTag();
                                if (tag instanceof ChatMenuHolder) {
                                    ChatMenuItem clickedItem = ((ChatMenuHolder) tag).getMenuItem();
                                    for (ChatMenuItem chatMenuItem : list) {
                                        if (chatMenuItem.getId() == clickedItem.getId()) {
                                            if (chatMenuItem.getId() == 1) {
                                                // 只删除当前
                                                deleteInstance(activity, instance, EnumCalendarScope.ONE.getValue());
                                            } else if (chatMenuItem.getId() == 2) {
                                                // 关联所有日程
                                                deleteInstance(activity, instance, EnumCalendarScope.SIBLING.getValue());
                                            }

                                            break;
                                        }
                                    }
                                }
                            }
                        });
                        builder.show();
                    }


                    // tracker
                    if (CalendarEventChecks.isDingSourced(instance)) {
                        if (CalendarEventChecks.isDingMeeting(instance)) {
                            CalendarTracker.trackDeleteDingMeeting();
                        } else if (CalendarEventChecks.isDingSchedule(instance)) {
                            CalendarTracker.trackDeleteSchedule();
                        } else if (CalendarEventChecks.isDingCalendarEvent(instance)) {
                            CalendarTracker.trackDeleteCalendarEvent(iEvent.isRepeatEvent());
                        }
                    } else if (CalendarEventChecks.isConferenceEvent(instance)) {
                        CalendarTracker.trackDeleteConference();
                    } else if (CalendarEventChecks.isLiveEvent(instance)) {
                        CalendarTracker.trackDeleteLive();
                    } else if (CalendarEventChecks.isVideoConferenceEvent(instance)) {
                        CalendarTracker.trackDeleteVideoConference();
                    } else if (CalendarEventChecks.isOwnCalendarEvent(instance)) {
                        CalendarTracker.trackDeleteCalendarEvent(iEvent.isRepeatEvent());
                    } else if (CalendarEventChecks.isScheduleEvent(instance)) {
                        CalendarTracker.trackDeleteSchedule();
                    }
                }
            }
        });
        // Shows the outer one-item menu; everything above runs only after the user taps it.
        builder.show();
    }

    /**
     * 取消参会日程
     *
     * @param activity           context
     * @param instance           参会日程对象
     * @param scope              重复事件范围，代表的是取消一个还是全部
     * @param reason             取消原因
     * @param notifyParticipants 是否通知参与者
     * @param callback           处理回调
     */
    static void cancelInstance(final Activity activity,
                                       final InstanceShowObject instance,
                                       final String scope,
                                       final String reason,
                                       final boolean notifyParticipants,
                                       final Callback<Void> callback) {
        // Both transports build the same CancelCalendarRequest from folder id, unique id,
        // recurrence id or start time, scope, reason and the notify flag. callback may be null;
        // each forwarder checks it before relaying.
        if (CalendarFeatureSwitch2.useCalendarSdk()) {
            // 靠日历SDK
            if (!ActivityUtils.isActivityAlive(activity)) {
                // On the SDK path a dead activity is reported as "-1"; on the loader path below, a
                // dead activity makes the method return without calling callback at all.
                if (callback != null) {
                    callback.onException("-1", "");
                }
                return;
            }
            // 取消日程
            CancelCalendarRequest request = new CancelCalendarRequest(
                    instance.getFolderId(),
                    instance.getUniqueId(),
                    instance.getRecurrenceIdOrStartTime(),
                    scope,
                    reason,
                    notifyParticipants
            );
            // Relays each of the three callback events unchanged to the caller's callback, after
            // passing through CallbackWrapper.wrap with the activity.
            Callback<Void> cb = CallbackWrapper.wrap(new Callback<Void>() {
                @Override
                public void onException(final String errorCode, final String reason) {
                    if (callback != null) {
                        callback.onException(errorCode, reason);
                    }
                }

                @Override
                public void onProgress(final Void unused, final int appendCount) {
                    if (callback != null) {
                        callback.onProgress(unused, appendCount);
                    }
                }

                @Override
                public void onSuccess(final Void unused) {
                    if (callback != null) {
                        callback.onSuccess(unused);
                    }
                }
            }, Callback.class, activity);

            // The SDK takes the built request, while the loader path below receives the
            // CancelCalendarRequest object itself.
            CalendarSdkInterface.getInterfaceImpl().cancelCalendar(request.build(), cb);
        } else {
            if (ActivityUtils.isActivityAlive(activity)) {
                CancelCalendarRequest request = new CancelCalendarRequest(instance.getFolderId(), instance.getUniqueId(), instance.getRecurrenceIdOrStartTime(),
                        scope, reason, notifyParticipants);
                Callback<Void> wrappedCallback = CallbackWrapper.wrap(new Callback<Void>() {
                    @Override
                    public void onException(String errorCode, String reason) {
                        if (callback != null) {
                            callback.onException(errorCode, reason);
                        }
                    }

                    @Override
                    public void onProgress(Void aVoid, int progress) {
                        if (callback != null) {
                            callback.onProgress(aVoid, progress);
                        }
                    }

                    @Override
                    public void onSuccess(Void aVoid) {
                        if (callback != null) {
                            callback.onSuccess(aVoid);
                        }
                    }
                }, Callback.class, activity);
                // Both paths end here, or at the SDK call above, so success or failure reaches the
                // caller only through callback.
                CalendarDataLoader.getInstance().cancelInstance(request, wrappedCallback);
            }
        }
    }

    /**
     * 接受日程邀请
     *
     * @param activity   context
     * @param rootView   用于展示日历邀请确认 dialog
     * @param isRepeat   事件是否重复规则
     */
    public static void acceptInvitation(final Activity activity,
                                        final View rootView,
                                        final CalendarEventParams eventParams,
                                        final long eventId,
                                        final boolean repeatFlag, final boolean isRepeat,
                                        final boolean isMailEvent, final boolean supportsDing,
                                        final ApiEventListener<Void> resultListener) {

        // resultListener is called directly in these two guards, so callers must pass a non-null
        // listener even though later branches null-check it.
        if (!ActivityUtils.isActivityAlive(activity)) {
            resultListener.onException("-1", "");
            return;
        }

        if (eventParams == null) {
            resultListener.onException("-1", "");
            return;
        }

        // A non-repeating invitation is accepted at once with no dialog. Mail events go through
        // acceptEventWithText with scope ONE; others go to acceptDing with eventId as a string and
        // reply type 0.
        if (!isRepeat) {
            if (isMailEvent) {
                acceptEventWithText(activity, eventParams, EnumCalendarScope.ONE.getValue(), resultListener);
            } else {
                DingInterface.getInstance().acceptDing(activity, String.valueOf(eventId), 0, resultListener);
            }
        } else {
            // When skipRepeatConfirm is on and the item supports Ding, a repeating invitation is
            // treated as the only-one choice without asking. For example, a repeating non-mail
            // item goes to replyDingAccept with reply type 2.
            if (CalendarFeatureSwitch2.skipRepeatConfirm() && supportsDing) {
                if (isMailEvent) {
                    acceptEventWithText(activity, eventParams, EnumCalendarScope.ONE.getValue(), resultListener);
                } else {
                    // In every Ding reply below, reply type 2 means only this occurrence and 1
                    // means follow all, matching the confirm callbacks.
                    replyDingAccept(activity, eventParams, eventId, 2, resultListener);
                }
            } else {
                // RepeatConfirmSwitch only picks the UI: an anchored popup on rootView, or a
                // standalone dialog built from the activity and shown. Both receive identical
                // callbacks, so any change to one must be copied to the other.
                if (RepeatConfirmSwitch.isEnabled()) {
                    RepeatMeetingOperationConfirmDialogUtil.showPopup(rootView, repeatFlag, new RepeatMeetingOperationConfirmDialogUtil.RepeatMeetingOperationConfirmCallback() {
                        @Override
                        public void onChooseOnlyOne() {
                            // The only-one choice maps to scope ONE for mail events and to reply
                            // type 2 for Ding items.
                            if (isMailEvent) {
                                acceptEventWithText(activity, eventParams, EnumCalendarScope.ONE.getValue(), resultListener);
                            } else {
                                replyDingAccept(activity, eventParams, eventId, 2, resultListener);
                            }
                        }

                        @Override
                        public void onChooseFollowAll() {
                            // The follow-all choice maps to scope ALL for mail events and to reply
                            // type 1 for Ding items.
                            if (isMailEvent) {
                                acceptEventWithText(activity, eventParams, EnumCalendarScope.ALL.getValue(), resultListener);
                            } else {
                                replyDingAccept(activity, eventParams, eventId, 1, resultListener);
                            }
                        }

                        @Override
                        public void onCancel() {
                            // Dismissing the confirm UI is reported as an exception with code
                            // "-1", so the caller handles cancel and failure the same way.
                            if (resultListener != null) {
                                resultListener.onException("-1", "");
                            }
                        }
                    });
                } else {
                    RepeatMeetingOperationConfirmDialogUtil.createDialog(activity, repeatFlag, new RepeatMeetingOperationConfirmDialogUtil.RepeatMeetingOperationConfirmCallback() {
                        @Override
                        public void onChooseOnlyOne() {
                            if (isMailEvent) {
                                acceptEventWithText(activity, eventParams, EnumCalendarScope.ONE.getValue(), resultListener);
                            } else {
                                replyDingAccept(activity, eventParams, eventId, 2, resultListener);
                            }
                        }

                        @Override
                        public void onChooseFollowAll() {
                            if (isMailEvent) {
                                acceptEventWithText(activity, eventParams, EnumCalendarScope.ALL.getValue(), resultListener);
                            } else {
                                replyDingAccept(activity, eventParams, eventId, 1, resultListener);
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (resultListener != null) {
                                resultListener.onException("-1", "");
                            }
                        }
                    }).show();
                }
            }
        }
    }

    private static void replyDingAccept(final Activity activity, final CalendarEventParams eventParams,
                                        final long eventId, final int replyType, final ApiEventListener<Void> resultListener) {
        // The Ding is first looked up by event id, conversation id and message id, and the accept
        // uses ding.getDingId() from that lookup rather than eventId. Any lookup error is replaced
        // by "-1" with an empty reason, so the original code is not passed on.
        DingInterface.getInstance().queryDing(eventId, eventParams.conversationId, eventParams.messageId, new ApiEventListener<ObjectDing>() {

            @Override
            public void onProgress(ObjectDing object, int progress) {

            }

            @Override
            public void onException(String errorCode, String reason) {
                if (resultListener != null) {
                    resultListener.onException("-1", "");
                }
            }

            @Override
            public void onDataReceived(ObjectDing ding) {
                // A successful lookup that yields no Ding object is treated as a failure.
                if (ding == null) {
                    if (resultListener != null) {
                        resultListener.onException("-1", "");
                    }
                } else {
                    DingInterface.getInstance().acceptDing(activity, ding.getDingId(), replyType, resultListener);
                }
            }
        });
    }

    /**
     * Selects the transport only: acceptWithoutNotes sends through
     * CalendarSdkInterface.responseCalendar and acceptEventRemote through
     * CalendarDataLoader.sendResponse. Both build the request with
     * CalendarRequestBuilder.forAccept(eventParams, text). Callers in this class pass a scope
     * value as text.
     */
    public static void acceptEventWithText(Activity activity, CalendarEventParams eventParams, String text
            , ApiEventListener<Void> apiEventListener) {

        // 靠日历SDK
        if (CalendarFeatureSwitch2.useCalendarSdk()) {
            acceptWithoutNotes(activity, eventParams, text, apiEventListener);
        } else {
            acceptEventRemote(activity, eventParams, text, apiEventListener);
        }
    }

    /**
     * 接受事件（远程）
     */
    private static void acceptEventRemote(Activity activity, CalendarEventParams eventParams, String text
            , ApiEventListener<Void> apiEventListener) {
        // Unlike the SDK path, this path does not check the activity or eventParams before
        // building the request. Success is turned into onDataReceived(null), and progress is
        // dropped.
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onException(String errorCode, String reason) {
                if (apiEventListener != null) {
                    apiEventListener.onException(errorCode, reason);
                }
            }

            @Override
            public void onProgress(Void aVoid, int progress) {

            }

            @Override
            public void onSuccess(Void aVoid) {
                if (apiEventListener != null) {
                    apiEventListener.onDataReceived(null);
                }
            }
        };
        callback = CallbackWrapper.wrap(callback, Callback.class, activity);
        CalendarRequestBuilder request = CalendarRequestBuilder.forAccept(eventParams, text);
        CalendarDataLoader.getInstance().sendResponse(request, callback);
    }

    /**
     * 拒绝日程邀请
     *
     * @param activity   当前上下文
     * @param rootView   展示RepeatMeetingOperationConfirmDialog的dialog
     * @param isRepeat   事件是否重复规则
     */
    public static void rejectInvitation(final Activity activity,
                                        final View rootView,
                                        final CalendarEventParams eventParams,
                                        final long eventId,
                                        final boolean repeatFlag, final boolean isRepeat,
                                        final boolean isMailEvent, final boolean supportsDing,
                                        final ApiEventListener<Void> resultListener) {
        // As in acceptInvitation, resultListener must be non-null because the two guards call it
        // without a check.
        if (!ActivityUtils.isActivityAlive(activity)) {
            resultListener.onException("-1", "");
            return;
        }

        if (eventParams == null) {
            resultListener.onException("-1", "");
            return;
        }

        // A non-repeating mail invitation goes to respondToEvent with isRepeat false, which may
        // prompt for a reason. A non-mail item is rejected through rejectDing with reply type 0.
        if (!isRepeat) {
            if (isMailEvent) {
                respondToEvent(activity, eventParams, isRepeat, resultListener);
            } else {
                DingInterface.getInstance().rejectDing(activity, String.valueOf(eventId), 0, resultListener);
            }
        } else {
            if (CalendarFeatureSwitch2.skipRepeatConfirm() && supportsDing) {
                if (isMailEvent) {
                    // Here isRepeat is true, so respondToEvent skips the reason dialog and rejects
                    // at once with empty text and scope ONE.
                    respondToEvent(activity, eventParams, isRepeat, resultListener);
                } else {
                    replyDingReject(activity, eventParams, eventId, 2, resultListener);
                }
            } else {
                if (RepeatConfirmSwitch.isEnabled()) {
                    RepeatMeetingOperationConfirmDialogUtil.showPopup(rootView, repeatFlag, new RepeatMeetingOperationConfirmDialogUtil.RepeatMeetingOperationConfirmCallback() {
                        @Override
                        public void onChooseOnlyOne() {
                            if (isMailEvent) {
                                // Trace of the only-one choice for a mail event:
                                // respondToEvent(isRepeat true) leads to acceptWithNotes(..., "",
                                // ONE), and that method builds a reject request.
                                respondToEvent(activity, eventParams, isRepeat, resultListener);
                            } else {
                                replyDingReject(activity, eventParams, eventId, 2, resultListener);
                            }
                        }

                        @Override
                        public void onChooseFollowAll() {
                            if (isMailEvent) {
                                // The follow-all choice for mail skips respondToEvent and calls
                                // acceptWithNotes directly with empty text and scope ALL, which
                                // sends a reject for the whole series.
                                acceptWithNotes(activity, eventParams, "", EnumCalendarScope.ALL.getValue(), resultListener);
                            } else {
                                replyDingReject(activity, eventParams, eventId, 1, resultListener);
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (resultListener != null) {
                                resultListener.onException("-1", "");
                            }
                        }
                    });

                } else {
                    RepeatMeetingOperationConfirmDialogUtil.createDialog(activity, repeatFlag, new RepeatMeetingOperationConfirmDialogUtil.RepeatMeetingOperationConfirmCallback() {
                        @Override
                        public void onChooseOnlyOne() {
                            if (isMailEvent) {
                                respondToEvent(activity, eventParams, isRepeat, resultListener);
                            } else {
                                replyDingReject(activity, eventParams, eventId, 2, resultListener);
                            }
                        }

                        @Override
                        public void onChooseFollowAll() {
                            if (isMailEvent) {
                                acceptWithNotes(activity, eventParams, "", EnumCalendarScope.ALL.getValue(), resultListener);
                            } else {
                                replyDingReject(activity, eventParams, eventId, 1, resultListener);
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (resultListener != null) {
                                resultListener.onException("-1", "");
                            }
                        }
                    }).show();
                }
            }
        }
    }

    private static void replyDingReject(final Activity activity, final CalendarEventParams eventParams,
                                        final long eventId, final int replyType, final ApiEventListener<Void> resultListener) {
        // Mirrors replyDingAccept: the Ding is looked up first, then rejectDing runs with the
        // looked-up id and the given reply type, and lookup failures become "-1".
        DingInterface.getInstance().queryDing(eventId, eventParams.conversationId, eventParams.messageId, new ApiEventListener<ObjectDing>() {

            @Override
            public void onProgress(ObjectDing iDing, int progress) {

            }

            @Override
            public void onException(String errorCode, String reason) {
                if (resultListener != null) {
                    resultListener.onException("-1", "");
                }
            }

            @Override
            public void onDataReceived(ObjectDing ding) {
                if (ding == null) {
                    if (resultListener != null) {
                        resultListener.onException("-1", "");
                    }
                } else {
                    DingInterface.getInstance().rejectDing(activity, ding.getDingId(), replyType, resultListener);
                }
            }

        });
    }

    /**
     * 响应事件(拒绝)
     *
     * @param activity         活动
     * @param eventParams      事件
     * @param isRepeat         是否重复性事件
     * @param responseCallback 处理结果回调
     */
    static void respondToEvent(final Activity activity,
                               final CalendarEventParams eventParams,
                               final boolean isRepeat,
                               final ApiEventListener<Void> responseCallback) {
        // Only a null activity is rejected here, not a finished one. The methods reached below
        // check liveness again.
        if (activity == null) {
            if (responseCallback != null) {
                responseCallback.onException("-1", "");
            }
            return;
        }

        if (eventParams == null) {
            if (responseCallback != null) {
                responseCallback.onException("-1", "");
            }
            return;
        }

        // 重复性事件或开关打开时直接拒绝，否则弹框输入理由
        if (isRepeat || CalendarFeatureSwitch2.isQuickRejectEnabled()) {
            acceptWithNotes(activity, eventParams, "", EnumCalendarScope.ONE.getValue(), responseCallback);
        } else {
            showRejectDialog(activity, eventParams, responseCallback);
        }
    }

    /**
     * 拒绝日程时,展示输入框让用户输入
     *
     * @param eventParams      事件实体
     * @param responseCallback 处理结果回调
     */
    public static void showRejectDialog(final Activity activity,
                                        final CalendarEventParams eventParams,
                                        final ApiEventListener<Void> responseCallback) {
        // The reason input comes from an inflated layout. The dialog cannot be dismissed by back
        // or outside taps, so one of the two buttons must close it.
        View v = LayoutInflater.from(activity).inflate(R.layout.calendar_dialog_calendar_cancel_tips, null);
        final EditText input = (EditText) v.findViewById(R.id.et_input);
        input.setHint(R.string.dt_ding_cancel_conference_edit_tips);

        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
        builder.setMessage(R.string.dt_ding_schedule_reject_prompt).setView(v)
                .setCancelable(false)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The keyboard is hidden before the request starts. The reason text is
                        // read at tap time and sent with scope ONE through acceptWithNotes, which
                        // builds a reject request.
                        ActivityUtils.hideSoftInput(activity, input);
                        acceptWithNotes(activity, eventParams, input.getText().toString(), EnumCalendarScope.ONE.getValue(), responseCallback);
                        builder.dismiss();
                        StatTracker.trackClick("ding_detail_refuse_confirm_click");
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog and does not call responseCallback, so the
                // caller gets no result for this case.
                ActivityUtils.hideSoftInput(activity, input);
                builder.dismiss();
            }
        });
        builder.show();

        // Focus and the soft keyboard are requested 1000 ms after the dialog is shown. The
        // liveness check is there because the activity may finish during that delay.
        MainThreadHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ActivityUtils.isActivityAlive(activity)) {
                    return;
                }
                input.requestFocus();
                ActivityUtils.showSoftInput(activity, input);
            }
        }, 1000);
    }

    /**
     * Despite its name, this builds reject requests. The fourth argument, named isRepeat, carries
     * a scope value such as ONE or ALL, and the switch selects rejectWithMessage (SDK) or
     * rejectWithNotes (loader).
     */
    static void acceptWithNotes(final Activity activity,
                                final CalendarEventParams eventParams,
                                final String text,
                                final String isRepeat,
                                final ApiEventListener<Void> responseCallback) {

        if (CalendarFeatureSwitch2.useCalendarSdk()) {
            rejectWithMessage(activity, eventParams, text, isRepeat, responseCallback);
        } else {
            rejectWithNotes(activity, eventParams, text, isRepeat, responseCallback);
        }
    }

    /**
     * 远程拒绝
     */
    private static void rejectWithNotes(Activity activity, CalendarEventParams eventParams, String text, String isRepeat, ApiEventListener<Void> responseCallback) {
        // The loader-path reject checks liveness and parameters itself, because acceptWithNotes
        // forwards without checks.
        if (!ActivityUtils.isActivityAlive(activity)) {
            if (responseCallback != null) {
                responseCallback.onException("-1", "");
            }
            return;
        }

        if (eventParams == null) {
            if (responseCallback != null) {
                responseCallback.onException("-1", "");
            }
            return;
        }

        // The reason is cut to its first 500 characters. For example, a 620-character text is sent
        // as characters 0 to 499, while null or empty text passes unchanged.
        if (!TextUtils.isEmpty(text) && text.length() > 500) {
            text = text.substring(0, 500);
        }

        // This callback shows the error or the reject-success toast itself and then informs
        // responseCallback, so callers should not show another toast.
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onException(String errorCode, String reason) {
                ActivityUtils.showError(errorCode, reason);
                if (responseCallback != null) {
                    responseCallback.onException(errorCode, reason);
                }
            }

            @Override
            public void onProgress(Void aVoid, int progress) {

            }

            @Override
            public void onSuccess(Void aVoid) {
                ActivityUtils.showToast(R.string.dt_ding_calendar_reject_success_hint);
                if (responseCallback != null) {
                    responseCallback.onDataReceived(null);
                }

            }
        };
        callback = CallbackWrapper.wrap(callback, Callback.class, activity);
        // forReject takes the scope before the reason text, the same order as in
        // rejectWithMessage.
        CalendarRequestBuilder request = CalendarRequestBuilder.forReject(eventParams, isRepeat, text);
        CalendarDataLoader.getInstance().sendResponse(request, callback);
    }

    /**
     * 通过日历时间格式获取周开始时间
     *
     * @param calendarDate 时间格式
     * @return 周开始时间
     */
    public static long getWeekStartMillis(CalendarDate calendarDate) {
        // Asks CalendarDateUtil for the dates of the week containing calendarDate, using the
        // configured first day of week, and returns the first date's millis. A null or empty list,
        // or a null first entry, falls back to the current time. calendarDate itself must be
        // non-null.
        List<CalendarDate> calendarDateList = CalendarDateUtil.getWeekDates(calendarDate.year, calendarDate.month,
                calendarDate.day, CalendarFeatureSwitch.getInstance().getFirstDayOfWeek());
        if (calendarDateList != null && !calendarDateList.isEmpty() && calendarDateList.get(0) != null) {
            return calendarDateList.get(0).getTimeMillis();
        }
        return ActivityUtils.currentTimeMillis();
    }

    /**
     * 通过日历时间格式获取周结束时间
     *
     * @param calendarDate 时间格式
     * @return 周结束时间
     */
    public static long getWeekEndMillis(CalendarDate calendarDate) {
        List<CalendarDate> calendarDateList = CalendarDateUtil.getWeekDates(calendarDate.year, calendarDate.month,
                calendarDate.day, CalendarFeatureSwitch.getInstance().getFirstDayOfWeek());
        if (calendarDateList != null && !calendarDateList.isEmpty() && calendarDateList.get(calendarDateList.size() - 1) != null) {
            // The end is the last week date's millis plus 24*60*60*1000 = 86,400,000 ms, so it
            // lies one day past the last listed date. If that date is at 1,000,000,000 ms, the
            // result is 1,086,400,000.
            return calendarDateList.get(calendarDateList.size() - 1).getTimeMillis() + (24 * 60 * 60 * 1000);
        }
        return ActivityUtils.currentTimeMillis();
    }

    /**
     * 通过日历时间格式获取月开始时间
     *
     * @param calendarDate 时间格式
     * @return 月开始时间
     */
    public static long getMonthStartMillis(CalendarDate calendarDate) {
        // Takes the first entry of the date list CalendarDateUtil returns for the month, built
        // with the configured first day of week, with the same current-time fallback as the week
        // methods.
        List<CalendarDate> calendarDateList = CalendarDateUtil.getMonthDates(calendarDate.year, calendarDate.month,
                CalendarFeatureSwitch.getInstance().getFirstDayOfWeek());
        if (calendarDateList != null && !calendarDateList.isEmpty() && calendarDateList.get(0) != null) {
            return calendarDateList.get(0).getTimeMillis();
        }
        return ActivityUtils.currentTimeMillis();
    }

    /**
     * 通过日历时间格式获取月结束时间
     *
     * @param calendarDate 时间格式
     * @return 月结束时间
     */
    public static long getMonthEndMillis(CalendarDate calendarDate) {
        List<CalendarDate> calendarDateList = CalendarDateUtil.getMonthDates(calendarDate.year, calendarDate.month,
                CalendarFeatureSwitch.getInstance().getFirstDayOfWeek());
        if (calendarDateList != null && !calendarDateList.isEmpty() && calendarDateList.get(calendarDateList.size() - 1) != null) {
            // As in getWeekEndMillis, one day of 86,400,000 ms is added to the last listed date to
            // get the month end.
            CalendarDate endDate = calendarDateList.get(calendarDateList.size() - 1);
            if (endDate == null) {
                return ActivityUtils.currentTimeMillis();
            }
            return endDate.getTimeMillis() + (24 * 60 * 60 * 1000);
        }
        return ActivityUtils.currentTimeMillis();
    }

    /**
     * 重复性日程的响应，按选择的范围处理
     *
     * @param activity         活动
     * @param eventParams      事件
     * @param isRepeat         是否重复
     * @param responseCallback 响应结果回调
     */
    public static void confirmRepeatReject(Activity activity,
                                           View rootView,
                                           final CalendarEventParams eventParams,
                                           final boolean repeatFlag,
                                           final boolean isRepeat,
                                           final boolean supportsDing,
                                           final ApiEventListener<Void> responseCallback) {
        // Uses the same guard and confirm flow as the invitation methods, but with no mail or Ding
        // split: every choice ends in handleAcceptSeries, with scope ONE for non-repeat, skipped
        // confirm and only-one, and ALL for follow-all.
        if (!ActivityUtils.isActivityAlive(activity)) {
            responseCallback.onException("-1", "");
            return;
        }

        if (eventParams == null) {
            responseCallback.onException("-1", "");
            return;
        }

        if (!isRepeat) {
            handleAcceptSeries(activity, eventParams, EnumCalendarScope.ONE.getValue(), responseCallback);
        } else {
            if (CalendarFeatureSwitch2.skipRepeatConfirm() && supportsDing) {
                handleAcceptSeries(activity, eventParams, EnumCalendarScope.ONE.getValue(), responseCallback);
            } else {
                if (RepeatConfirmSwitch.isEnabled()) {
                    RepeatMeetingOperationConfirmDialogUtil.showPopup(rootView, repeatFlag, new RepeatMeetingOperationConfirmDialogUtil.RepeatMeetingOperationConfirmCallback() {
                        @Override
                        public void onChooseOnlyOne() {
                            handleAcceptSeries(activity, eventParams, EnumCalendarScope.ONE.getValue(), responseCallback);
                        }

                        @Override
                        public void onChooseFollowAll() {
                            handleAcceptSeries(activity, eventParams, EnumCalendarScope.ALL.getValue(), responseCallback);
                        }

                        @Override
                        public void onCancel() {
                            // Dismissing the confirm UI is reported as "-1", as in the invitation
                            // flows.
                            if (responseCallback != null) {
                                responseCallback.onException("-1", "");
                            }
                        }
                    });
                } else {
                    RepeatMeetingOperationConfirmDialogUtil.createDialog(activity, repeatFlag, new RepeatMeetingOperationConfirmDialogUtil.RepeatMeetingOperationConfirmCallback() {
                        @Override
                        public void onChooseOnlyOne() {
                            handleAcceptSeries(activity, eventParams, EnumCalendarScope.ONE.getValue(), responseCallback);
                        }

                        @Override
                        public void onChooseFollowAll() {
                            handleAcceptSeries(activity, eventParams, EnumCalendarScope.ALL.getValue(), responseCallback);
                        }

                        @Override
                        public void onCancel() {
                            if (responseCallback != null) {
                                responseCallback.onException("-1", "");
                            }
                        }
                    }).show();
                }
            }
        }
    }

    /**
     * Both transports send CalendarRequestBuilder.forResponse(eventParams, scope), so only the
     * route differs: rejectRemoteDirect uses CalendarSdkInterface.responseCalendar and
     * acceptRemoteDirect uses CalendarDataLoader.sendResponse.
     */
    public static void handleAcceptSeries(Activity activity, CalendarEventParams eventParams, String scope, ApiEventListener<Void> apiEventListener) {
        if (CalendarFeatureSwitch2.useCalendarSdk()) {
            rejectRemoteDirect(activity, eventParams, scope, apiEventListener);
        } else {
            acceptRemoteDirect(activity, eventParams, scope, apiEventListener);
        }
    }

    /**
     * This loader path has no activity or parameter checks, unlike rejectRemoteDirect. Success
     * maps to onDataReceived(null).
     */
    private static void acceptRemoteDirect(Activity activity, CalendarEventParams eventParams, String scope, ApiEventListener<Void> apiEventListener) {
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onException(String errorCode, String reason) {
                if (apiEventListener != null) {
                    apiEventListener.onException(errorCode, reason);
                }
            }

            @Override
            public void onProgress(Void aVoid, int progress) {

            }

            @Override
            public void onSuccess(Void aVoid) {
                if (apiEventListener != null) {
                    apiEventListener.onDataReceived(null);
                }
            }
        };
        callback = CallbackWrapper.wrap(callback, Callback.class, activity);
        CalendarRequestBuilder request = CalendarRequestBuilder.forResponse(eventParams, scope);
        CalendarDataLoader.getInstance().sendResponse(request, callback);
    }

    /**
     * The SDK-path response checks liveness and eventParams and reports either failure as "-1"
     * before building the request.
     */
    private static void rejectRemoteDirect(Activity activity, CalendarEventParams eventParams, String scope, ApiEventListener<Void> apiEventListener) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            if (apiEventListener != null) {
                apiEventListener.onException("-1", "");
            }
            return;
        }

        if (eventParams == null) {
            if (apiEventListener != null) {
                apiEventListener.onException("-1", "");
            }
            return;
        }

        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onException(String errorCode, String reason) {
                if (apiEventListener != null) {
                    apiEventListener.onException(errorCode, reason);
                }
            }

            @Override
            public void onProgress(Void aVoid, int i) {

            }

            @Override
            public void onSuccess(Void aVoid) {
                if (apiEventListener != null) {
                    apiEventListener.onDataReceived(null);
                }
            }
        };
        callback = CallbackWrapper.wrap(callback, Callback.class, activity);

        CalendarRequestBuilder request = CalendarRequestBuilder.forResponse(eventParams, scope);
        CalendarSdkInterface.getInterfaceImpl().responseCalendar(request.build(), callback);
    }

    /**
     * The SDK-path reject truncates the reason to 500 characters, shows its own error or success
     * toast, and forwards the result. It uses the same request as rejectWithNotes but sends the
     * built form to responseCalendar.
     */
    private static void rejectWithMessage(Activity activity, CalendarEventParams eventParams, String reason, String scope, ApiEventListener<Void> apiEventListener) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            if (apiEventListener != null) {
                apiEventListener.onException("-1", "");
            }
            return;
        }

        if (eventParams == null) {
            if (apiEventListener != null) {
                apiEventListener.onException("-1", "");
            }
            return;
        }

        if (!TextUtils.isEmpty(reason) && reason.length() > 500) {
            reason = reason.substring(0, 500);
        }

        // 拒绝日程
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onException(String errorCode, String reason) {
                ActivityUtils.showError(errorCode, reason);
                if (apiEventListener != null) {
                    apiEventListener.onException(errorCode, reason);
                }
            }

            @Override
            public void onProgress(Void aVoid, int progress) {

            }

            @Override
            public void onSuccess(Void aVoid) {
                ActivityUtils.showToast(R.string.dt_ding_calendar_reject_success_hint);
                if (apiEventListener != null) {
                    apiEventListener.onDataReceived(null);
                }

            }
        };


        callback = CallbackWrapper.wrap(callback, Callback.class, activity);
        CalendarRequestBuilder request = CalendarRequestBuilder.forReject(eventParams, scope, reason);
        CalendarSdkInterface.getInterfaceImpl().responseCalendar(request.build(), callback);
    }

    /**
     * The SDK-path accept checks liveness and eventParams, then sends forAccept(eventParams, text)
     * through responseCalendar without any toast.
     */
    private static void acceptWithoutNotes(Activity activity, CalendarEventParams eventParams, String text
            , ApiEventListener<Void> responseCallback) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            if (responseCallback != null) {
                responseCallback.onException("-1", "");
            }
            return;
        }

        if (eventParams == null) {
            if (responseCallback != null) {
                responseCallback.onException("-1", "");
            }
            return;
        }

        // 接受事件
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onException(String errorCode, String reason) {
                if (responseCallback != null) {
                    responseCallback.onException(errorCode, reason);
                }
            }

            @Override
            public void onProgress(Void aVoid, int progress) {

            }

            @Override
            public void onSuccess(Void aVoid) {
                if (responseCallback != null) {
                    responseCallback.onDataReceived(null);
                }
            }
        };
        callback = CallbackWrapper.wrap(callback, Callback.class, activity);

        CalendarRequestBuilder request = CalendarRequestBuilder.forAccept(eventParams, text);

        CalendarSdkInterface.getInterfaceImpl().responseCalendar(request.build(), callback);

    }

    /**
     * 取消日程，开关打开时先让用户选择是否通知参与者
     */
    static void cancelWithNotifyOption(final Activity activity, final InstanceShowObject instance, final String scope, final String reason) {
        // With the switch on, the user picks notify (id 7, notify true) or silent (id 8, notify
        // false) before cancelling. A dead activity ends the method without a request or callback.
        // With the switch off, the instance is cancelled with notify true and a null callback, so
        // no toast appears.
        if (CalendarFeatureSwitch2.isCancelNotifyOptionEnabled()) {
            if (ActivityUtils.isActivityAlive(activity)) {
                // This callback is shared by both menu choices and reports only through an error
                // display or the cancel-success toast.
                final Callback<Void> callback = new Callback<Void>() {
                    @Override
                    public void onException(String errorCode, String reason) {
                        ActivityUtils.showError(errorCode, reason);
                    }

                    @Override
                    public void onProgress(Void data, int progress) {

                    }

                    @Override
                    public void onSuccess(Void data) {
                        ActivityUtils.showToast(R.string.dt_schedule_cancel_success_hint);
                    }
                };

                final DingtalkMenuAdapter adapter = new DingtalkMenuAdapter(activity);
                final List<ChatMenuItem> list = new ArrayList<>(3);
                list.add(new ChatMenuItem(7, R.string.dt_notice_title));
                list.add(new ChatMenuItem(8, R.string.dt_ding_calendar_drag_member_slient));
                list.add(new ChatMenuItem(9, R.string.dt_calendar_not_cancel_subscribe));
                adapter.setItems(list);

                DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
                builder.setTitle(ResourceUtils.getString(R.string.dt_calendar_send_notification_to_participants)).setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final View viewItem = adapter.getView(which, null, null);
                        Object tag = viewItem == null ? null : viewItem.getTag();
                        if (tag instanceof ChatMenuHolder) {
                            ChatMenuItem clickedItem = ((ChatMenuHolder) tag).getMenuItem();
                            for (ChatMenuItem chatMenuItem : list) {
                                if (chatMenuItem.getId() == clickedItem.getId()) {
                                    if (chatMenuItem.getId() == 7) {
                                        cancelInstance(activity, instance, scope, reason, true, callback);
                                    } else if (chatMenuItem.getId() == 8) {
                                        cancelInstance(activity, instance, scope, reason, false, callback);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                });
                builder.show();
            }
            // This return keeps the switch-on path from also reaching the direct cancel below.
            return;
        }
        cancelInstance(activity, instance, scope, reason, true, null);
    }

    /**
     * Both transports send the same DeleteCalendarRequest with the given scope and show the same
     * error or success feedback. A dead activity returns silently on either path.
     */
    private static void deleteInstance(Activity activity, InstanceShowObject instance, String scope) {
        if (CalendarFeatureSwitch2.useCalendarSdk()) {
            // 靠日历SDK删除
            if (!ActivityUtils.isActivityAlive(activity)) {
                return;
            }
            DeleteCalendarRequest request = new DeleteCalendarRequest(
                    instance.getFolderId(),
                    instance.getUniqueId(),
                    instance.getRecurrenceIdOrStartTime(),
                    scope
            );

            Callback<Void> callback = CallbackWrapper.wrap(new Callback<Void>() {
                @Override
                public void onException(String errorCode, String reason) {
                    ActivityUtils.showError(errorCode, reason);
                }

                @Override
                public void onProgress(Void data, int progress) {
                }

                @Override
                public void onSuccess(Void data) {
                    ActivityUtils.showToast(R.string.cal_delete_success);
                }
            }, Callback.class, activity);

            CalendarSdkInterface.getInterfaceImpl().deleteCalendar(request.build(), callback);
            return;
        }
        if (ActivityUtils.isActivityAlive(activity)) {
            DeleteCalendarRequest request = new DeleteCalendarRequest(
                    instance.getFolderId(),
                    instance.getUniqueId(),
                    instance.getRecurrenceIdOrStartTime(),
                    scope
            );

            CalendarDataLoader loader = CalendarDataLoader.getInstance();
            Callback<Void> callback = CallbackWrapper.wrap(new Callback<Void>() {
                @Override
                public void onException(String errorCode, String reason) {
                    ActivityUtils.showError(errorCode, reason);
                }

                @Override
                public void onProgress(Void data, int progress) {
                }

                @Override
                public void onSuccess(Void data) {
                    ActivityUtils.showToast(R.string.cal_delete_success);
                }
            }, Callback.class, activity);

            loader.deleteInstance(request, callback);
        }
    }

    /**
     * Removes the whole calendar by instance.getCalendarId() through CalendarDataLoader, with no
     * liveness check, and confirms with a calendar-specific success string.
     */
    private static void deleteCalendar(Activity activity, InstanceShowObject instance) {
        Callback<Void> callback = CallbackWrapper.wrap(new Callback<Void>() {
            @Override
            public void onException(String errorCode, String reason) {
                ActivityUtils.showError(errorCode, reason);
            }

            @Override
            public void onProgress(Void data, int progress) {
            }

            @Override
            public void onSuccess(Void data) {
                ActivityUtils.showToast(R.string.cal_calendar_delete_suc);
            }
        }, Callback.class, activity);
        CalendarDataLoader.getInstance().deleteCalendar(instance.getCalendarId(), callback);
    }

    /**
     * Deletes occurrences of a mail event between its start and end millis in the given mode,
     * SINGLE or ALL. The callback is wrapped only when an activity is present.
     */
    private static void deleteMailEvent(Activity activity, EventInstanceObject instance, MailCalendarInterface.DELETE_MODE mode) {
        if (instance != null) {
            Callback<Void> callback = new Callback<Void>() {
                @Override
                public void onException(String errorCode, String reason) {
                    ActivityUtils.showError(errorCode, reason);
                }

                @Override
                public void onProgress(Void data, int progress) {
                }

                @Override
                public void onSuccess(Void data) {
                    ActivityUtils.showToast(R.string.cal_delete_success);
                }
            };
            Callback<Void> wrappedCallback = activity != null ? CallbackWrapper.wrap(callback, Callback.class, activity) : callback;
            MailCalendarInterface.getInstance().deleteEventOccurrences(instance.getOwerAccount(), instance.getId(),
                    instance.getStartMillis(), instance.getEndMillis(), mode, wrappedCallback);
        }
    }
}
