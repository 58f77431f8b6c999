/*
 * Checks that the start replaces an activity's window callback with a dynamic proxy which, when
 * dispatchKeyEvent throws, returns false and records one report holding the crash type, the
 * activity's class name and the stack text, instead of letting the exception reach the caller.
 */
package com.alibaba.android.rimet.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.Window;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ReportSender;

/** The window-callback crash fix of the start: a key event that crashes an activity is reported instead. */
@RunWith(RobolectricTestRunner.class)
public class WindowCallbackCrashFixTest {

    /**
     * Any key event reaching this activity throws, which drives the proxy's crash path.
     */
    public static class CrashingActivity extends Activity {
        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            throw new IllegalStateException("key crash");
        }
    }

    @Test
    public void crashingKeyEventIsReportedAndNotHandled() {
        CrashingActivity activity = Robolectric.buildActivity(CrashingActivity.class).setup().get();
        Window.Callback callback = activity.getWindow().getCallback();
        // A proxy class shows the callback was swapped during setup; a plain activity is its own
        // window callback.
        assertTrue(Proxy.isProxyClass(callback.getClass()));

        // The call returns instead of throwing, and false marks the event as not handled.
        assertFalse(callback.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        List<Map<String, String>> reports = ReportSender.getReports("");
        assertEquals(1, reports.size());
        assertEquals("windowCallBackCrash", reports.get(0).get("crash"));
        assertEquals(CrashingActivity.class.getName(), reports.get(0).get("activity"));
        // The stack text carries the thrown message, tying the report to this crash.
        assertTrue(reports.get(0).get("stack").contains("key crash"));
    }
}
