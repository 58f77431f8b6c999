/*
 * Shows a reminder floating window for a SystemCalendarInstance event. shouldShow rejects the
 * event whose id equals the one held by EventIdHolder. When a live foreground activity exists,
 * onShow turns the instance into a REMIND-type CalendarNotification and adds avatar and detail
 * results from PopupFactory. It then builds the view into showObject and passes it to
 * UnifyFloatWindowManager before logging and tracking. onDismiss does nothing.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.calendar.base.model.enumeration.EnumCalendarNotificationType;
import com.alibaba.android.calendar.popup.floatingwindow.util.FloatingViewUtil;
import com.alibaba.android.calendar.system.event.SystemCalendarInstance;
import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject;
import com.alibaba.android.dingtalkbase.widgets.popup.PopupDisplayAsyncObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

public final class SystemAlertWindowTask extends DDUnifyFloatWindowShowObject.ShowListener {
    final SystemCalendarInstance instance;
    final DDUnifyFloatWindowShowObject showObject;

    @Override
    public final boolean shouldShow() {
        // TextUtils.equals accepts null on either side, so a missing held id lets the window show;
        // event id 42 with a held "42" prevents it.
        return !TextUtils.equals(String.valueOf(this.instance.getEventId()), EventIdHolder.getEventId());
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void onShow() {
        Activity currentActivity = ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE"))
                .getForegroundTopActivity();
        if (!ActivityUtils.isActivityAlive(currentActivity)) {
            return;
        }
        // Build the notification shown in the floating view from the system calendar event
        SystemCalendarInstance event = this.instance;
        CalendarNotification notification;
        // Unlike the alert path, there is no title check: any non-null instance yields a
        // notification, and start time, location and the all-day flag are copied as well.
        if (event == null) {
            notification = null;
        } else {
            notification = new CalendarNotification();
            notification.fromAlert = true;
            notification.type = EnumCalendarNotificationType.REMIND.getValue();
            notification.eventId = event.getEventId();
            notification.eventIdText = String.valueOf(event.getEventId());
            notification.title = event.getTitle();
            notification.calendarId = String.valueOf(event.getCalendarId());
            notification.startTime = event.getStart();
            notification.endTime = event.getEnd();
            notification.location = event.getLocation();
            // remindTime is the current time at the moment of showing, not a time taken from the
            // event.
            notification.remindTime = ActivityUtils.getCurrentTime();
            notification.isAllDay = event.isAllDay();
        }
        if (notification == null) {
            return;
        }
        PopupDisplayAsyncObject create = PopupFactory.create(currentActivity, this.instance);
        AsyncResult asyncResult = create.avatarResult;
        AsyncResult asyncResult2 = create.detailResult;
        // Each async result is copied only when both its holder and its value are non-null.
        if (asyncResult != null && asyncResult.result != null) {
            notification.avatarInfo = ((PopupDisplayAsyncObject.AvatarData) asyncResult.result).avatarInfo;
        }
        if (asyncResult2 != null && asyncResult2.result != null) {
            notification.detailInfo = (PopupDisplayAsyncObject.DetailData) asyncResult2.result;
        }
        FloatingViewUtil.Builder builder = new FloatingViewUtil.Builder(EnumCalendarNotificationType.REMIND, notification);
        builder.context = ResourceUtils.context;
        // contentView is filled before showFloatWindow so the manager receives the built view.
        this.showObject.contentView = builder.build();
        UnifyFloatWindowManager.getInstance().showFloatWindow(this.showObject);
        CalendarLogger.log(false, new String[]{"[CalendarPopupWindowUtil] showSystemAlertPopupWindow show"});
        CalendarTracker.trackSystemAlertShown();
    }

    public SystemAlertWindowTask(SystemCalendarInstance systemCalendarInstance, DDUnifyFloatWindowShowObject dDUnifyFloatWindowShowObject) {
        this.instance = systemCalendarInstance;
        this.showObject = dDUnifyFloatWindowShowObject;
    }
}
