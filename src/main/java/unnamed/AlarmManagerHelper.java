package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.calendar.system.event.SystemEventAlarmReceiver;

/** Sets the one alarm of the device-calendar reminders; a new one replaces the old. */
public final class AlarmManagerHelper {
    private static final AlarmManagerHelper INSTANCE = new AlarmManagerHelper();

    public static AlarmManagerHelper getInstance() {
        return INSTANCE;
    }

    /** In delayMillis the reminder of the event eventId is looked up (0: none, only the next is looked for). */
    public void setAlarm(long delayMillis, int requestCode, long eventId) {
        Context context = ContextUtils.getContext();
        Intent intent = new Intent(context, SystemEventAlarmReceiver.class);
        intent.putExtra(SystemEventAlarmReceiver.EXTRA_EVENT_ID, eventId);
        PendingIntent pending = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Math.max(0L, delayMillis), pending);
    }

    public void cancelAlarm(int requestCode) {
        Context context = ContextUtils.getContext();
        PendingIntent pending = PendingIntent.getBroadcast(context, requestCode,
                new Intent(context, SystemEventAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
    }
}
