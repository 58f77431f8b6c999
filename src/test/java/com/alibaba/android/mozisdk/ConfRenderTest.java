/*
 * Puts a host and a guest in one conference and feeds the host's engine a camera stream and a
 * screen-cast stream from the guest. A member render for the guest is expected to pick the screen
 * cast and to hold one unsubscribe handle on it while activated. A second subscription through
 * RoutingSubscriber keeps the stream subscribed after the render deactivates, until that
 * subscription is released too. After the client is released, subscribing fails with "not
 * connected yet".
 */
package com.alibaba.android.mozisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfMemberRender;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.SubscribeOption;
import com.alibaba.android.mozisdk.conf.service.RenderService;
import com.alibaba.android.mozisdk.mozi.client.MoziClient;
import com.alibaba.android.mozisdk.mozi.client.MoziRemoteStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import owt.conference.api.OwtClient;
import unnamed.AlirtcConfSession;
import unnamed.RoutingSubscriber;
import unnamed.UnsubscribeHandle;

/** A member's render shows their shared screen over their camera, and holds a subscription while it shows it. */
@RunWith(RobolectricTestRunner.class)
public class ConfRenderTest {

    @Test
    public void aMembersRenderShowsTheScreenCastAndSubscribesWhileShown() {
        ConfTestEngine.init("r-host");
        IConfSession host = ConfTestEngine.call("rendered");
        ConfTestEngine.signIn("r-guest");
        AlirtcConfSession guestSession = ConfTestEngine.join(host.getConfId());
        ConfMember guest = host.getMember("r-guest");
        // The stream events below are keyed by this session id, so the host's member entry must
        // carry the id of the guest's own session.
        assertEquals(guestSession.getSelf().getSessionId(), guest.getSessionId());

        MoziClient client = (MoziClient) host.getMcsClient();
        OwtClient engine = client.getClient();
        // Both streams belong to the same member; the render is expected to choose g-screen over
        // g-cam.
        engine.onRemoteStreamAdded(new OwtClient.RemoteStreamImpl("g-cam"), "camera", guest.getSessionId());
        engine.onRemoteStreamAdded(new OwtClient.RemoteStreamImpl("g-screen"), "screen-cast", guest.getSessionId());

        IConfMemberRender render = host.getAPI(RenderService.class).createMemberRender(RuntimeEnvironment.getApplication());
        render.setMember(guest, new SubscribeOption());
        render.setActivated(true);
        ConfTestEngine.idle();
        assertEquals("g-screen", render.getStreamId());
        MoziRemoteStream screen = client.getStream("g-screen");
        // While the render is active, the stream holds exactly one handle: the render's
        // subscription.
        assertEquals(1, screen.unsubscribeHandles.size());

        RoutingSubscriber subscriber = client.getComponentManager().getComponent(RoutingSubscriber.class);
        // A second holder is added before deactivation. The count stays 1 after
        // setActivated(false) because the render's handle is dropped and this one remains;
        // releasing it empties the list.
        UnsubscribeHandle second = subscriber.subscribe(screen, new SubscribeOption());
        render.setActivated(false);
        ConfTestEngine.idle();
        assertEquals(1, screen.unsubscribeHandles.size());
        second.release(true);
        assertTrue(screen.unsubscribeHandles.isEmpty());

        client.release();
        ConfTestEngine.Result notConnected = new ConfTestEngine.Result();
        // The failure comes back through the result's error rather than an exception, so
        // notConnected.error can be asserted.
        new RoutingSubscriber().subscribe(screen, new SubscribeOption(), notConnected);
        assertNotNull(notConnected.error);
        assertEquals("not connected yet", notConnected.error.message);
    }
}
