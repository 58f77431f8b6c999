/*
 * Checks that the app's start has initialized the long link with LwpSwitchProvider, that a request
 * to "/!" gets an OK reply, and how gray switches from the config service reach LWPSwitch.
 * initLwpSwitches copies the switches across, so after each config change it is called again
 * before the switch is read.
 */
package com.alibaba.android.rimet.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.dingtalk.gaea.config.GaeaServiceInterface;
import com.selrovel.protocol.LWPBootstrap;
import com.selrovel.protocol.LWPSwitch;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LwpSwitchProvider;

/** The start brings up the long link with the app's switch provider; the gray switches reach the link, QUIC after a conference. */
@RunWith(RobolectricTestRunner.class)
public class LongLinkStartTest {

    @Test
    public void linkStartsWithTheAppsSwitchesAndQuicFollowsARecentConference() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(LWPBootstrap.getInstance().isInitialized());
        assertTrue(LWPSwitch.getSwitchProvider() instanceof LwpSwitchProvider);
        final Response[] answer = new Response[1];
        // The answer is read as soon as ask returns, so the reply is expected to be delivered
        // synchronously; had none arrived, answer[0] would still be null.
        LWP.ask(Request.request("/!").build(), new Reply() {
            @Override
            public void on(Object response) {
                answer[0] = (Response) response;
            }
        });
        assertEquals(Constants.Status.OK, answer[0].status());

        GaeaServiceInterface config = GaeaServiceInterface.getInterfaceImpl();
        config.updateBoolean("lwp", "lwp_net_stat_opt_android", true, null);
        // With the QUIC switch on but no conference yet, QUIC support stays off.
        config.updateBoolean("lwp", "quic_long_link_after_conf_support_android", true, null);
        LwpSwitchProvider.initLwpSwitches();
        assertEquals(Boolean.TRUE, LWPSwitch.get("LwpNetStatOpt"));
        assertFalse(LWPSwitch.isQuicLongLinkSupport());

        // sendBroadcastSync delivers the conference broadcast before returning, so the next
        // initLwpSwitches already sees the recent conference.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("com.alibaba.android.rimet.conf.MOZI_CONF_OCCUR"));
        LwpSwitchProvider.initLwpSwitches();
        assertTrue(LWPSwitch.isQuicLongLinkSupport());
    }
}
