package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.dingtalk.gaea.config.GaeaServiceInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A bot-guard recall carries the guard's header; a stale recall and a filtered url are refused. */
@RunWith(RobolectricTestRunner.class)
public class BxRequestDelegateTest {

    /** Binds a sender that starts the call again on a recall, as the RPC layer does. */
    private static BxRequestDelegateImpl<Object> delegate(final String url) {
        final BxRequestDelegateImpl<Object> d = new BxRequestDelegateImpl<>();
        d.bindRequest(url, new Runnable() {
            @Override
            public void run() {
                d.onCallStart(null, null, null, url);
            }
        });
        return d;
    }

    private static CorpIdFilter headers(LoadCallback<?> callback) {
        return (CorpIdFilter) callback.getBeforeFilters().get(0);
    }

    @Test
    public void recallCarriesTheGuardParamAndStaleOrFilteredRequestsAreRefused() {
        BxRequestDelegateImpl<Object> first = delegate("/r/a");
        first.onCallStart(null, null, null, "/r/a");
        assertEquals("/r/a", first.getUrl());
        assertTrue(headers(first).isEmpty());
        assertTrue(first.handleRequest("/r/a"));

        first.bxReCall(true, "p1");
        assertEquals("p1", headers(first).get("bx-hasaki"));
        assertTrue(first.handleRequest("/r/a"));

        // a later recall of the same url supersedes the first one's param
        delegate("/r/a").bxReCall(true, "p2");
        assertFalse(first.handleRequest("/r/a"));

        GaeaServiceInterface.getInstance().updateString("general", "bx_url_filter_config", "[\"/r/b\"]", null);
        assertFalse(delegate("/r/b").handleRequest("/r/b"));
        assertTrue(delegate("/r/c").handleRequest("/r/c"));
    }
}
