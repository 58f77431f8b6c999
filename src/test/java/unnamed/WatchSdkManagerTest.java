/*
 * Sets the enable_init_watch_service config switch through a mock Gaea config and checks when
 * WatchSdkManager.init succeeds. Once the bridge is started, a calendar float window change given
 * to the listener registered with CalendarFloatWindowManager ends up as one JSON message on
 * WatchMessageSender. unregister then removes that listener.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.PreferenceManager;

import com.alibaba.android.calendar.popup.OnCalendarFloatWindowChangeListener;
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch bridge starts only with the config switch and the user's consent, then passes calendar windows on. */
@RunWith(RobolectricTestRunner.class)
public class WatchSdkManagerTest {

    private static void watchSwitch(final boolean on) {
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.of("enable_init_watch_service"::equals, (key, defValue) -> on, (key, defValue) -> defValue));
    }

    @After
    public void tearDown() {
        // Removes the mock after each test, so other tests read the normal config.
        GaeaConfigInterface.getInstance().setMockConfig(null);
    }

    @Test
    public void startsWithSwitchAndConsentThenForwardsCalendarWindows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        watchSwitch(false);
        assertFalse(WatchSdkManager.init(app));
        watchSwitch(true);
        // The switch alone is not enough: init keeps failing until the consent preference below is
        // true.
        assertFalse(WatchSdkManager.init(app));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("allow_watch_info_transfer", true).commit();
        assertTrue(WatchSdkManager.init(app));

        WatchMessageSender sender = WatchMessageSender.getInstance();
        OnCalendarFloatWindowChangeListener listener = WatchFloatManager.getInstance().floatWindowChangeListener;
        assertTrue(CalendarFloatWindowManager.Companion.getInstance().listeners.contains(listener));
        // An empty message leaves nothing in sent. After it and the listener call, exactly one
        // message is recorded.
        WatchSdkManager.sendWatchMessage("");
        listener.onFloatWindowChanged("meeting-1", true);
        // The sender posts to its own handler's looper, which must be idled before sent is read.
        shadowOf(sender.handler.getLooper()).idle();
        assertEquals(1, sender.sent.size());
        JSONObject sent = new JSONObject(sender.sent.get(0));
        assertEquals("meeting-1", sent.getString("key"));

        WatchSdkManager.unregister();
        assertFalse(CalendarFloatWindowManager.Companion.getInstance().listeners.contains(listener));
    }
}
