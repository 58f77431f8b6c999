/*
 * Logs user 51 in through AuthService and points PreferenceStore2 at the Robolectric application,
 * so the switch can be written to the store and read back for the current user. SyncSwitches then
 * writes the switch, serves it, and reads it from the store again after clearSwitchCache. The
 * finally block empties the cache, detaches the context and logs out, so later tests start without
 * this user or value.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.LoginParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in user's sync switch, kept in PreferenceStore2 and served from memory once read. */
@RunWith(RobolectricTestRunner.class)
public class SyncSwitchesTest {

    @Test
    public void afterTheSwitchCacheIsClearedTheStoredSwitchIsReadAgain() {
        LoginParam login = new LoginParam();
        login.openId = 51;
        login.appKey = "app";
        login.secretToken = "token";
        AuthService.getInstance().login(login, null);
        PreferenceStore2.getInstance().context = RuntimeEnvironment.getApplication();
        try {
            SyncSwitches.setEnabledSyncV2(51, false);
            assertFalse(SyncSwitches.isEnabledForCurrentUser());

            SyncSwitches.setEnabledSyncV2(51, true);
            // Clearing the cache makes the next read go back to PreferenceStore2 for the value
            // just written as true, instead of reusing the false value read above.
            SyncSwitches.clearSwitchCache();
            assertTrue(SyncSwitches.isEnabledForCurrentUser());
        } finally {
            SyncSwitches.switchCache.clear();
            PreferenceStore2.getInstance().context = null;
            AuthService.getInstance().logout();
        }
    }
}
