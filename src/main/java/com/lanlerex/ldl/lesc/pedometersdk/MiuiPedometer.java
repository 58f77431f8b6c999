/*
 * Reads step counts from a system content provider by summing the _steps column of every record
 * whose end time falls within a millisecond window. Both day-based entry points reduce to
 * readStep(long, long), which clamps the window to the current time and returns negative codes on
 * failure. onCreate must supply the Context before any query, and onDestroy clears it. isSupported
 * probes a system feature flag through reflection.
 */
package com.lanlerex.ldl.lesc.pedometersdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.wireless.security.aopsdk.replace.android.content.ContentResolver;
import com.lanlerex.ldl.lesc.pedometer.Pedometer;
import com.lanlerex.ldl.lesc.scope.SpecifiedBrandAbility;
import com.lanlerex.ldl.lesc.utils.TimeHelper;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

import unnamed.Logger;

public class MiuiPedometer implements Pedometer, SpecifiedBrandAbility {

    private static final String TAG = "MiuiPedometer";
    private static final Uri URI = Uri.parse("content://com.miui.providers.steps/item");

    private static final String[] PROJECTION = new String[]{
            "_id",
            "_begin_time",
            "_end_time",
            "_steps"
    };

    /**
     * Filters on _end_time alone, so a record that began before the window but ended inside it is
     * counted in full.
     */
    private static final String SELECTION = "_end_time  >= ? and _end_time <= ?";
    private Context mContext;

    @Override
    public void onCreate(Context context) {
        mContext = context;
    }

    @Override
    public void onDestroy() {
        mContext = null;
    }

    @Override
    public int readDailyStep() {
        long endTime = System.currentTimeMillis();
        long startTime = TimeHelper.getZeroTimeOfToday();
        return readStep(startTime, endTime);
    }

    @Override
    public int readStep(Date date) {
        // MILLISECOND is never reset, so both bounds keep the input Date's millisecond part. For
        // today, the 23:59:59 end is later clamped to now, and a future date gives a start at or
        // after now, which returns -4.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        long startTime = cal.getTimeInMillis();

        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        long endTime = cal.getTimeInMillis();
        return readStep(startTime, endTime);
    }

    /**
     * Failure codes are -4 for an empty or inverted window, -1 for a null cursor, -2 for no rows
     * and -3 for an exception. For example, a call at 10:00 for today clamps the end to 10:00 and
     * sums the rows ending between midnight and 10:00.
     */
    public int readStep(long startTime, long endTime) {
        long cur = System.currentTimeMillis();
        if (endTime > cur) {
            endTime = cur;
        }
        if (startTime >= endTime) {
            return -4;
        }
        String startTimeStr = String.valueOf(startTime);
        String endTimeStr = String.valueOf(endTime);
        Cursor cursor = null;
        int totalSteps = 0;
        try {
            String[] selectionArgs = new String[]{startTimeStr, endTimeStr};
            // With mContext null, before onCreate or after onDestroy, this call throws, and the
            // catch turns it into -3.
            cursor = ContentResolver.query(mContext.getContentResolver(), URI,
                    PROJECTION,
                    SELECTION,
                    selectionArgs, null);
            if (cursor == null) {
                return -1;
            }
            if (!cursor.moveToFirst()) {
                Logger.debug(TAG, "readStep: cursor is empty");
                return -2;
            }
            do {
                // Index 3 is _steps only because of PROJECTION's order, so reordering PROJECTION
                // means changing this index too.
                int steps = cursor.getInt(3);
                totalSteps += steps;
            } while (cursor.moveToNext());
        } catch (Throwable e) {
            // The log shows the partial sum reached before the result is overwritten with -3.
            Logger.error(TAG, "readStep error: " + totalSteps, e);
            totalSteps = -3;
        } finally {
            // The finally block closes the cursor on every exit, including the early -2 return.
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger.info(TAG, "readStep: " + totalSteps);
        return totalSteps;
    }

    @Override
    public String getDataSource() {
        return "miui";
    }

    @Override
    public boolean isSupported(Context context) {
        boolean support = false;
        try {
            ClassLoader classLoader = MiuiPedometer.class.getClassLoader();
            Class<?> clazz = classLoader.loadClass("miui.util.FeatureParser");
            Method method = clazz.getDeclaredMethod("getBoolean", String.class, Boolean.TYPE);
            method.setAccessible(true);
            // Calls the static getBoolean with a default of false. A missing class or method on
            // other systems lands in the catch, and support stays false.
            support = (boolean) method.invoke(null, "support_steps_provider", false);
        } catch (Throwable e) {
            Logger.error(TAG, "isSupport:", e);
        }
        return support;
    }

    @Override
    public String[] getSpecifiedBrands() {
        return new String[]{"xiaomi"};
    }
}
