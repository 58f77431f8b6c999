package unnamed;

/** One record read from the health service: its data type, time span, sample type and device. */
public abstract class HealthRecord {
    public final int type;
    public final long startTime;
    public final long endTime;
    public int sampleType;
    public DeviceInfo deviceInfo;

    protected HealthRecord(int type, long startTime, long endTime) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
