package unnamed;

import java.util.Map;

/** An alarm the base SDK raises: its id, error code and arguments. */
public final class AlarmRecord {
    public String alarmId;
    public int errorCode;
    public Map<String, String> args;
    public String reason;
}
