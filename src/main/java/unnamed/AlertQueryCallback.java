/*
 * Handles the result of an asynchronous query for system calendar instances during alert checking.
 * On success it finds the instance that matches the stored type and bizId, records it in
 * preferences as the last alert and hands its display to the main handler. Then, whether or not a
 * match was found, it picks the next instance to alert on and arms an alarm for it, or calls
 * AlertManager.scheduleNextCheck when there is none. A failed query also falls back to
 * scheduleNextCheck.
 */
package unnamed;

import com.alibaba.android.calendar.system.event.SystemCalendarInstance;
import com.alibaba.wukong.Callback;

import java.util.List;

final class AlertQueryCallback implements Callback {

    /**
     * Type and bizId of the alert being checked; findMatchSystemCalendarInstanceObject compares
     * the query result against both.
     */
    final int                           type;
    final long                          bizId;
    final AlertManager                 alertManager;
    @SuppressWarnings("rawtypes")
    final Callback callback;

    @SuppressWarnings({"ConstantConditions", "rawtypes"})
    AlertQueryCallback(AlertManager alertManager, int type, long bizId) {
        this.alertManager = alertManager;
        this.type = type;
        this.bizId = bizId;
        this.callback = null;
    }

    @Override
    public final void onSuccess(Object data) {
        // search bizId equals in the instance list
        List<SystemCalendarInstance> instanceList = (List<SystemCalendarInstance>) data;
        CalendarLogger.log(false, "[SystemEvent]-CalendarAlertManager tryAlertV2, latest alerts size:",
                          instanceList == null ? "0" : String.valueOf(instanceList.size()));
        // A null match skips the preference writes and the alert display, but the next-alert
        // scheduling below still runs.
        SystemCalendarInstance targetInstance = AlertManager.findMatchSystemCalendarInstanceObject(type, bizId, instanceList);
        if (targetInstance != null) {
            CalendarLogger.log(false, "[SystemEvent]-CalendarAlertManager findMatchSystemCalendarInstanceObject, bizId:",
                              String.valueOf(targetInstance.getEventId()));

            // save bizId, type, alertTime
            PreferenceHelper.put("pref_key_last_alert_time", targetInstance.getAlertTime());
            // -2: system calendar event
            PreferenceHelper.put("pref_key_last_alert_type", -2);
            // The time, the fixed type -2 and the event id are written one after another so that
            // the three keys describe the same instance.
            PreferenceHelper.put("pref_key_last_alert_id", targetInstance.getEventId());

            CalendarLogger.log(true, "[SystemEvent]-CalendarAlertManager show alert, bizId:",
                              String.valueOf(bizId), ", title:", targetInstance.getTitle(),
                              ", desc:", targetInstance.getDescription(), ", reminderMinutes:",
                              String.valueOf(targetInstance.getRemindMinutes()));
            // The Runnable captures targetInstance, so showAlarm runs on the main handler's thread
            // rather than on the thread that delivered this callback.
            MainHandler.get().post(new Runnable() {
                @Override
                public void run() {
                    AlertManager.showAlarm(alertManager, targetInstance);
                }
            });
        }

        // find next alert and set it
        SystemCalendarInstance nextInstance = AlertManager.findNextAlertSystemCalendarInstanceObject(instanceList);
        if (nextInstance == null) {
            CalendarLogger.log(false, "[SystemEvent]-CalendarAlertManager findNextAlertSystemCalendarInstanceObject, null");
            AlertManager.scheduleNextCheck();
        } else {
            CalendarLogger.log(false,
                              "[SystemEvent]-CalendarAlertManager findNextAlertSystemCalendarInstanceObject, bizId:",
                              String.valueOf(nextInstance.getEventId()), ", alertTime:",
                              String.valueOf(nextInstance.getAlertTime()));

            try {
                // setAlarm takes a delay derived from the absolute alert time: an alertTime of
                // 10:00:00 with the clock at 09:59:00 gives 60000 ms. A RuntimeException here is
                // only printed, and scheduleNextCheck is not called in that case.
                AlarmManagerHelper.getInstance().setAlarm(nextInstance.getAlertTime() - System.currentTimeMillis(),
                                                      0,
                                                      nextInstance.getEventId());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public final void onException(String code, String reason) {
        CalendarLogger.log(true, "[SystemEvent]-CalendarAlertManager startQueryCalendarInstance failed, code:", code,
                ", reason:", reason, ", bizId:", String.valueOf(bizId));
        AlertManager.scheduleNextCheck();
    }

    /**
     * Progress reports are ignored.
     */
    @Override
    public final void onProgress(Object data, int progress) {
    }
}
