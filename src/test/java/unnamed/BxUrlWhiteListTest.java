/*
 * Exercises the bot-guard helper in two ways: its url decision, driven by switches and lists
 * written into the config singleton, and its passing of an exception the guard does not take to
 * the request's callback.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.dingtalk.gaea.config.GaeaServiceInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which request urls the bot guard looks after, from the config's switch and lists. */
@RunWith(RobolectricTestRunner.class)
public class BxUrlWhiteListTest {

    @Test
    public void switchesAndListsDecideWhichUrlsAreGuarded() {
        BxUrlWhiteListManager.registerBxUrlWhiteList();
        BxRequestHelper<Object> helper = new BxRequestHelper<>(new LoadCallback<Object>() {
        });
        GaeaServiceInterface config = GaeaServiceInterface.getInstance();

        // no lists and not signed in: the pre-login switch decides
        assertFalse(helper.isBxUrl("u2"));
        // Both the pre-login flag and the config switch are set before the check, so the assertion
        // covers them together rather than either one alone.
        config.setPreLoginEnable(true);
        config.updateBoolean("general", "enable_bx_for_no_login_rpc_android", true, null);
        assertTrue(helper.isBxUrl("u2"));

        config.updateString("general", "bx_url_black_list_config", "[\"u1\"]", null);
        // The black list wins for u1 even with the pre-login switch on, while u2, which is not
        // listed, stays guarded.
        assertFalse(helper.isBxUrl("u1"));
        assertTrue(helper.isBxUrl("u2"));
    }

    @Test
    public void aFailureTheGuardDoesNotTakeReachesTheRequest() {
        final StringBuilder failed = new StringBuilder();
        BxRequestHelper<Object> helper = new BxRequestHelper<>(new LoadCallback<Object>() {
            @Override
            public void onException(String code, String reason, Throwable cause) {
                failed.append(reason);
            }
        });
        // With a null first argument and false, the exception's message arrives as the reason in
        // the callback's onException.
        helper.handleCaught(null, new RuntimeException("offline"), false);
        assertEquals("offline", failed.toString());
    }
}
