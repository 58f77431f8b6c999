/*
 * Drives the app-link handler through its url check and its asynchronous resolve, which reports
 * either a typed result or an error code. A helper turns each callback into a return value that
 * the tests compare or cast.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.wukong.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** App links: which urls are app links and what each kind resolves to. */
@RunWith(RobolectricTestRunner.class)
public class AppLinkHandlerTest {

    /**
     * Blocks until one callback fires and returns either the success object or the error code
     * string, so callers tell the two apart by type. The one-element array lets the anonymous
     * callback hand back a value.
     */
    private static Object resolve(String link) throws InterruptedException {
        final Object[] result = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        Context context = RuntimeEnvironment.getApplication();
        AppLinkHandler.handleAppLink(link, context, new Callback<AppLinkInfo>() {
            public void onSuccess(AppLinkInfo info) {
                result[0] = info;
                done.countDown();
            }

            public void onException(String code, String reason) {
                result[0] = code;
                done.countDown();
            }

            public void onProgress(AppLinkInfo info, int progress) {
            }
        });
        // Fails the test if no answer comes within five seconds; progress calls never count down.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void pageLinksGiveTheirHomeUrlAndMiniAppLinksTheClientUrl() throws Exception {
        assertTrue(AppLinkHandler.isAppLinkUrl("https://applink.dingtalk.com/page/link?url=x"));
        assertFalse(AppLinkHandler.isAppLinkUrl("https://a.example/page/link?url=x"));
        assertEquals("1", resolve("https://a.example/page/link"));

        AppLinkOpenInfo page = (AppLinkOpenInfo) resolve(
                "https://applink.dingtalk.com/page/link?url=https%3A%2F%2Fa.example%2Fx&fallbackUrl=https%3A%2F%2Fb.example");
        // Query values come back percent-decoded, so %3A%2F%2F becomes ://.
        assertEquals("https://a.example/x", page.homeUrl);
        assertEquals("https://b.example", page.getFallbackUrl());

        MiniAppLinkInfo mini = (MiniAppLinkInfo) resolve(
                "https://applink.dingtalk.com/action/open_mini_app?miniAppId=5&type=0&page=p");
        // The query string is carried over unchanged onto the client-scheme url.
        assertEquals("dingtalk://dingtalkclient/action/open_micro_app?miniAppId=5&type=0&page=p", mini.url);
        assertEquals("5", mini.miniAppId);
    }

    @Test
    public void aNonNumericAppIdOfATypeFourAppIsReportedAsAnError() throws Exception {
        // With appType 4, a non-numeric appId gives the same error code as a host that is not
        // accepted.
        assertEquals("1", resolve("https://applink.dingtalk.com/page/h5_app_open?appId=abc&appType=4"));
    }
}
