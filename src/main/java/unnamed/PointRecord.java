package unnamed;

/** A record of one value over its time span (e.g. a step count), kept as "point_value". */
public final class PointRecord extends HealthPointData {
    public final double value;

    public PointRecord(int type, long startTime, long endTime, double value) {
        super(type, startTime, endTime);
        this.value = value;
        values.put("point_value", value);
    }
}
