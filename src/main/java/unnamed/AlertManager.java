package unnamed;

import android.os.SystemClock;

import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.Map;

/**
 * The ringing of incoming meetings: each alert that arrived over the long link is remembered under
 * its key ("MCS_" and the biz type) and meeting id, and when it is answered (accepted or not) one
 * "conf/incoming_alert" point is committed with how long it rang and whether the meeting page was
 * showing. An answer with no alert before it is committed too, with no ring time.
 */
public final class AlertManager {

    private static final String TAG = "AlertManager";
    private static final AlertManager INSTANCE = new AlertManager();

    /** One alert that is ringing. */
    public static final class Alert {
        public final String key;
        public final String confId;
        public final String alertInfo;
        public final long receivedAt;

        Alert(String key, String confId, String alertInfo, long receivedAt) {
            this.key = key;
            this.confId = confId;
            this.alertInfo = alertInfo;
            this.receivedAt = receivedAt;
        }
    }

    private final Map<String, Alert> ringing = new HashMap<>();

    private AlertManager() {
    }

    public static AlertManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onLwpAlert(String key, String confId, String alertInfo) {
        DDLog.d(TAG, "onLwpAlert " + key + " " + confId);
        ringing.put(id(key, confId), new Alert(key, confId, alertInfo, SystemClock.elapsedRealtime()));
    }

    /** The alert of the meeting that is ringing, or null. */
    public synchronized Alert getAlert(String key, String confId) {
        return ringing.get(id(key, confId));
    }

    public void onAccept(String key, String confId, boolean accepted, boolean pageShown) {
        Alert alert;
        synchronized (this) {
            alert = ringing.remove(id(key, confId));
        }
        DDLog.d(TAG, "onAccept " + key + " " + confId + " accepted=" + accepted);
        DimensionValueSet dimensions = DimensionValueSet.create()
                .setValue("key", key)
                .setValue("confId", confId)
                .setValue("accepted", String.valueOf(accepted))
                .setValue("pageShown", String.valueOf(pageShown))
                .setValue("alertInfo", alert == null || alert.alertInfo == null ? "" : alert.alertInfo);
        MeasureValueSet measures = MeasureValueSet.create()
                .setValue("ringTime", alert == null ? 0d : (double) (SystemClock.elapsedRealtime() - alert.receivedAt));
        AppMonitorReporter.commit("conf", "incoming_alert", dimensions, measures);
    }

    private static String id(String key, String confId) {
        return key + "#" + confId;
    }

    // The device calendar's reminders (system events): the events read from the phone calendar are
    // looked through for the one an alarm was set for, which is shown, and the next alarm is set.

    /** The alert type of a device calendar event. */
    static final int TYPE_SYSTEM_EVENT = -2;

    /** When no reminder is ahead, the phone calendar is looked at again this much later. */
    static final long NEXT_CHECK_DELAY = 30 * 60_000L;

    /** Reads the phone calendar's events again and sets the alarm for the next reminder. */
    public static void startSystemEventCheck() {
        CalendarCacheWriter.rebuildSystemEventCache();
        queryAlert(TYPE_SYSTEM_EVENT, 0L);
    }

    /** An alarm fired for the event bizId: it is shown if it is among the events, and the next alarm is set. */
    public static void queryAlert(int type, long bizId) {
        new AlertQueryCallback(INSTANCE, type, bizId).onSuccess(CalendarCacheWriter.getSystemEvents());
    }

    static com.alibaba.android.calendar.system.event.SystemCalendarInstance findMatchSystemCalendarInstanceObject(
            int type, long bizId, java.util.List<com.alibaba.android.calendar.system.event.SystemCalendarInstance> instances) {
        if (type != TYPE_SYSTEM_EVENT || instances == null) {
            return null;
        }
        for (com.alibaba.android.calendar.system.event.SystemCalendarInstance instance : instances) {
            if (instance.getEventId() == bizId) {
                return instance;
            }
        }
        return null;
    }

    /** The event whose reminder comes next after now, or null. */
    static com.alibaba.android.calendar.system.event.SystemCalendarInstance findNextAlertSystemCalendarInstanceObject(
            java.util.List<com.alibaba.android.calendar.system.event.SystemCalendarInstance> instances) {
        if (instances == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        com.alibaba.android.calendar.system.event.SystemCalendarInstance next = null;
        for (com.alibaba.android.calendar.system.event.SystemCalendarInstance instance : instances) {
            if (instance.getAlertTime() > now && (next == null || instance.getAlertTime() < next.getAlertTime())) {
                next = instance;
            }
        }
        return next;
    }

    /** Queues the event's reminder window with the unified float-window manager. */
    static void showAlarm(AlertManager manager, com.alibaba.android.calendar.system.event.SystemCalendarInstance instance) {
        com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject showObject =
                new com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject();
        showObject.showType = com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject.SHOW_TYPE.CALENDAR;
        showObject.tag = "system_event_" + instance.getEventId();
        showObject.bizId = String.valueOf(instance.getEventId());
        showObject.data = instance;
        showObject.callback = CalendarFloatWindowManager.Companion.getInstance()
                .watched(showObject.bizId, new SystemAlertWindowTask(instance, showObject));
        UnifyFloatWindowManager.getInstance().preShowFloatWindow(showObject);
    }

    static void scheduleNextCheck() {
        AlarmManagerHelper.getInstance().setAlarm(NEXT_CHECK_DELAY, 0, 0L);
    }
}
