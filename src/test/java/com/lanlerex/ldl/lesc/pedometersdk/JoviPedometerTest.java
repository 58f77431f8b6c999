/*
 * Drives JoviPedometer against a fake assistant package and its data-share provider. Before
 * onCreate a read returns -1; after onCreate but without the package, the pedometer is
 * unsupported, reads return -2 and permission is false. Once the package is installed and the
 * provider is registered under "com.vivo.assistant.datashare", today's read gives 1234, a time
 * within yesterday gives 800, and a day missing from the answer gives 0. The provider's static
 * status controls the permission check: with 2 the permission is denied and the status code is
 * 205, and with 1 the callback reports a granted result of 1.
 */
package com.lanlerex.ldl.lesc.pedometersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.lanlerex.ldl.lesc.callback.PermissionCallback;
import com.lanlerex.ldl.lesc.utils.TimeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** Steps and the step permission from the vivo assistant; without the assistant there are none. */
@RunWith(RobolectricTestRunner.class)
public class JoviPedometerTest {

    /** The assistant's data-share provider: today 1234 steps, yesterday 800; the permission status it is given. */
    public static class AssistantProvider extends ContentProvider {
        /**
         * The field is static because Robolectric creates the provider itself; the test sets it
         * before each permission check, and it starts at 0.
         */
        static int status;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle answer = new Bundle();
            if ("checkPermission".equals(method)) {
                answer.putInt("status", status);
            } else if ("queryTodayStep".equals(method)) {
                answer.putInt("steps", 1234);
            } else {
                // The dates array and the steps array are matched by index, so yesterday's date,
                // formatted as yyyy-MM-dd, pairs with 800 steps.
                answer.putStringArray("dates", new String[]{TimeHelper.getDateFormat(new Date(TimeHelper.getZeroTimeOfYesterday()), "yyyy-MM-dd")});
                answer.putIntArray("steps", new int[]{800});
            }
            return answer;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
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
    public void stepsAndPermissionComeFromTheAssistant() {
        Application app = RuntimeEnvironment.getApplication();
        JoviPedometer pedometer = new JoviPedometer();
        // Before onCreate the read returns -1, a different code from the -2 it returns after
        // onCreate when the assistant is missing.
        assertEquals(-1, pedometer.readDailyStep());
        pedometer.onCreate(app);
        assertFalse(pedometer.isSupported(app));
        assertEquals(-2, pedometer.readDailyStep());
        assertFalse(pedometer.checkPermission(app));

        PackageInfo assistant = new PackageInfo();
        assistant.packageName = "com.vivo.assistant";
        assistant.applicationInfo = new android.content.pm.ApplicationInfo();
        assistant.applicationInfo.packageName = "com.vivo.assistant";
        assistant.applicationInfo.enabled = true;
        // The shadow package manager makes the package visible, and it is marked enabled, so
        // isSupported can now find it.
        shadowOf(app.getPackageManager()).installPackage(assistant);
        Robolectric.setupContentProvider(AssistantProvider.class, "com.vivo.assistant.datashare");
        assertTrue(pedometer.isSupported(app));
        assertEquals(1234, pedometer.readDailyStep());
        // One hour after yesterday's midnight falls on the single date the provider lists, so the
        // read gives 800.
        assertEquals(800, pedometer.readStep(new Date(TimeHelper.getZeroTimeOfYesterday() + 3600_000L)));
        // Midnight plus 24 hours is tomorrow's date, which the provider does not list, so the read
        // gives 0 rather than an error code.
        assertEquals(0, pedometer.readStep(new Date(TimeHelper.getZeroTimeOfToday() + 86_400_000L)));

        AssistantProvider.status = 2;
        assertFalse(pedometer.checkPermission(app));
        assertEquals(205, pedometer.getPedometerStatus(app).code);
        AssistantProvider.status = 1;
        final int[] code = {-9};
        pedometer.checkPermission(app, new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted, int result) {
                // This packs both callback values into one int: the result when granted and its
                // negation when refused. If the value is no longer -9, the callback has run, and
                // it must run synchronously because it is checked right after.
                code[0] = granted ? result : -result;
            }
        });
        assertEquals(1, code[0]);
    }
}
