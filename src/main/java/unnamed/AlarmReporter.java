package unnamed;

import com.alibaba.android.rimet.alarm.AlarManager;
import com.alibaba.doraemon.Doraemon;

/** Sends the base SDK's alarms through the app's alarm sender. */
final class AlarmReporter {

    private static final AlarmReporter INSTANCE = new AlarmReporter();

    static AlarmReporter getInstance() {
        return INSTANCE;
    }

    void report(AlarmRecord record) {
        AlarmMessage message = new AlarmMessage(record.alarmId, record.errorCode);
        message.params = record.args;
        AlarManager.getInstance().send(message, null, Doraemon.getContext());
    }
}
