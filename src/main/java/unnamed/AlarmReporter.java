/*
 * Maps each AlarmRecord onto an AlarmMessage and hands it to the app's alarm sender; the class
 * keeps no state beyond its single instance.
 */
package unnamed;

import com.alibaba.android.rimet.alarm.AlarManager;
import com.alibaba.doraemon.Doraemon;

/** Sends the base SDK's alarms through the app's alarm sender. */
public final class AlarmReporter {

    private static final AlarmReporter INSTANCE = new AlarmReporter();

    public static AlarmReporter getInstance() {
        return INSTANCE;
    }

    public void report(AlarmRecord record) {
        // alarmId becomes the message type and errorCode its numeric id.
        AlarmMessage message = new AlarmMessage(record.alarmId, record.errorCode);
        message.message = record.reason;
        message.params = record.args;
        AlarManager.getInstance().send(message, null, Doraemon.getContext());
    }
}
