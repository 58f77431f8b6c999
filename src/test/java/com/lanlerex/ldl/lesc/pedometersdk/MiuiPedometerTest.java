/*
 * A fake steps provider holds two fixed records and returns only those whose end time falls within
 * the range given in its selection args. The test checks that MiuiPedometer sums the steps of the
 * returned rows. It also checks that an empty answer gives a code instead: -2 for an empty range
 * ending now, and -4 for a range that lies after now.
 */
package com.lanlerex.ldl.lesc.pedometersdk;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Steps from the phone's steps provider: rows ending in the range are summed; empty answers have codes. */
@RunWith(RobolectricTestRunner.class)
public class MiuiPedometerTest {

    /** The phone's steps provider, holding two records that end an hour and two hours ago. */
    public static class StepsProvider extends ContentProvider {
        /**
         * The field is static because Robolectric creates the provider; it is set before the
         * pedometer queries and read at query time.
         */
        static long now;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // addRow below gives four values (id, begin, end, steps), so the pedometer's
            // projection must name four columns in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The first two selection args are the range's start and end in milliseconds, passed
            // as strings.
            long from = Long.parseLong(args[0]);
            long to = Long.parseLong(args[1]);
            // Record 1 runs from 3 hours to 2 hours ago with 100 steps; record 2 runs from 2 hours
            // to 1 hour ago with 250 steps.
            long[][] rows = {{1, now - 3 * 3600_000L, now - 2 * 3600_000L, 100}, {2, now - 2 * 3600_000L, now - 3600_000L, 250}};
            for (long[] row : rows) {
                // Only the end time is tested, and both bounds are inclusive, so a record that
                // started before the range still counts.
                if (row[2] >= from && row[2] <= to) {
                    cursor.addRow(new Object[]{row[0], row[1], row[2], row[3]});
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void stepsEndingInTheRangeAreSummed() {
        Robolectric.setupContentProvider(StepsProvider.class, "com.miui.providers.steps");
        StepsProvider.now = System.currentTimeMillis();
        MiuiPedometer pedometer = new MiuiPedometer();
        pedometer.onCreate(RuntimeEnvironment.getApplication());
        long now = StepsProvider.now;
        // Both end times (2 hours and 1 hour ago) lie within the last 4 hours, so the sum is 100 +
        // 250 = 350.
        assertEquals(350, pedometer.readStep(now - 4 * 3600_000L, now));
        // The last 90 minutes contain only record 2's end at 1 hour ago; record 1 ends at 2 hours
        // ago, so the result is 250.
        assertEquals(250, pedometer.readStep(now - 90 * 60_000L, now));
        // No record ends within the last 30 minutes, so the empty answer gives -2.
        assertEquals(-2, pedometer.readStep(now - 30 * 60_000L, now));
        // This range is also empty but lies wholly after now, and it gives -4, so the pedometer
        // tells it apart from an empty past range.
        assertEquals(-4, pedometer.readStep(now + 1000, now + 5000));
    }
}
