package unnamed;

import java.util.Map;

/** An alarm the base SDK raises: its id, error code and arguments. */
final class AlarmRecord {
    String alarmId;
    int errorCode;
    Map<String, String> args;
}
