package unnamed;

import java.util.Map;

/** A record of several named values over its time span. */
public final class SetRecord extends HealthRecord {
    public final Map values;

    public SetRecord(int type, Map values, long startTime, long endTime) {
        super(type, startTime, endTime);
        this.values = values;
    }
}
