package unnamed;

import android.content.ContentValues;

/** A health record of point values, by name (e.g. "point_value"). */
public abstract class HealthPointData extends HealthRecord {
    public final ContentValues values = new ContentValues();

    protected HealthPointData(int type, long startTime, long endTime) {
        super(type, startTime, endTime);
    }
}
