/*
 * Checks that a one-to-one video talk runs as a P2P session with its own services, and that P2P
 * signalling is relayed by the server to the addressed peer. The first test turns lazy service
 * loading on, checks that the services are still available, and sends one null and one valid
 * signal through the session's transport, with results collected by one shared callback. The
 * second test, with default settings, creates a caller and a callee session and exchanges signals,
 * showing each side receives only what is addressed to it. The helpers attach an observer that
 * appends "method from uid" strings, and build a signal from method and peers.
 */
package com.alibaba.android.mozisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.service.DumpAudioService;
import com.alibaba.android.mozisdk.conf.service.ScreencastService;
import com.alibaba.android.mozisdk.conf.service.StatService;
import com.alibaba.android.mozisdk.mozi.session.p2p.P2pSession;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.mozisdk.request.JoinConfRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.webrtc.mozi.p2p.Callback;
import org.webrtc.mozi.p2p.P2pSignaling;
import org.webrtc.mozi.p2p.P2pSignalingTransport;
import org.webrtc.mozi.p2p.Peer;

import java.util.ArrayList;
import java.util.List;

import unnamed.P2pOnlinePushService;

/**
 * A 1:1 talk is a P2P call with its own services; its signalling reaches the other side through the
 * server, with the services loaded lazily or, by default, at once.
 */
@RunWith(RobolectricTestRunner.class)
public class P2pCallTest {

    @Test
    public void aTalkGetsTheP2pServicesAndItsSignallingIsRelayedToThePeer() {
        ConfTestEngine.init("p1");
        // Turns on lazy service loading, so the lookups below also show that lazily loaded
        // services are available on request.
        ConfTestEngine.GRAYS.put("opt_lazy_load_services_enable", "true");
        CreateConfRequest talk = new CreateConfRequest(ConfType.VideoTalk);
        ConfEngine.getInstance().createConf(talk, ConfEngine.callOut(talk, new ConfTestEngine.Result()));
        P2pSession session = (P2pSession) ConfEngine.getInstance().getCurrentSession();
        assertNotNull(session.getAPI(StatService.class));
        assertNotNull(session.getAPI(ScreencastService.class));
        assertNotNull(session.getAPI(DumpAudioService.class));
        assertNotNull(session.getAPI(P2pOnlinePushService.class));

        final List<String> received = new ArrayList<>();
        // Each received signal is recorded as its method and sender uid, for example "INVITE from
        // p2".
        session.signalingTransport.addObserver(new P2pSignalingTransport.P2pSignalingTransportObserver() {
            @Override
            public void onReceiveSignaling(P2pSignaling signaling) {
                received.add(signaling.method + " from " + signaling.from.uid);
            }
        });
        final List<String> results = new ArrayList<>();
        Callback result = new Callback() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailure(int code, String message) {
                results.add(code + " " + message);
            }
        };
        // A null signal fails through the callback with code 0 and "signaling null"; it is sent
        // first so it is results[0].
        session.signalingTransport.sendSignaling(null, result);
        P2pSignaling invite = new P2pSignaling();
        invite.method = "INVITE";
        invite.from = new Peer("p2", "", "bob", "d2", "android");
        invite.to = new Peer("p1", "", "alice", "d1", "android");
        // Sent from p2 to p1, who owns this session, so the relayed signal comes back to this
        // transport's observer.
        session.signalingTransport.sendSignaling(invite, result);
        ConfTestEngine.idle();
        // The failure and the success arrive in the order the two signals were sent.
        assertEquals("0 signaling null", results.get(0));
        assertEquals("ok", results.get(1));
        assertEquals(1, received.size());
        assertEquals("INVITE from p2", received.get(0));

        ConfTestEngine.Result shared = new ConfTestEngine.Result();
        session.getAPI(ScreencastService.class).startScreenCast(null, shared);
        // A null screen-cast parameter is reported through the callback's error rather than
        // thrown.
        assertTrue(shared.error.message.contains("invalid screen cast param"));
    }

    @Test
    public void onDefaultSettingsTheCalleeHearsTheInviteAndTheCallerTheRingAndNoneASignalToAnother() {
        ConfTestEngine.init("p1");
        CreateConfRequest talk = new CreateConfRequest(ConfType.VideoTalk);
        ConfEngine.getInstance().createConf(talk, ConfEngine.callOut(talk, new ConfTestEngine.Result()));
        P2pSession caller = (P2pSession) ConfEngine.getInstance().getCurrentSession();
        ConfTestEngine.signIn("p2");
        // Joins the caller's conference as a video talk; after this the engine's current session
        // is the callee's.
        ConfEngine.getInstance().joinConf(new JoinConfRequest(caller.getConfId(), ConfType.VideoTalk, null, null, "p1"),
                new ConfTestEngine.Result());
        P2pSession callee = (P2pSession) ConfEngine.getInstance().getCurrentSession();
        List<String> callerHeard = heard(caller);
        List<String> calleeHeard = heard(callee);

        Peer alice = new Peer("p1", "", "alice", "d1", "android");
        Peer bob = new Peer("p2", "", "bob", "d2", "android");
        // Alice calls Bob, so only the callee should hear this invite.
        caller.signalingTransport.sendSignaling(signaling("INVITE", alice, bob), null);
        ConfTestEngine.idle();
        callee.signalingTransport.sendSignaling(signaling("RING", bob, alice), null);
        ConfTestEngine.idle();
        // Addressed to a third uid that has no session here, so neither list may receive it.
        caller.signalingTransport.sendSignaling(signaling("INVITE", alice, new Peer("p3", "", "eve", "d3", "android")), null);
        ConfTestEngine.idle();
        // Neither side hears its own outgoing signals, only those addressed to it.
        assertEquals(java.util.Arrays.asList("INVITE from p1"), calleeHeard);
        assertEquals(java.util.Arrays.asList("RING from p2"), callerHeard);
    }

    /**
     * Registers an observer on the session's transport and returns the list it fills, so the list
     * keeps growing as signals arrive after this returns.
     */
    private static List<String> heard(P2pSession session) {
        final List<String> heard = new ArrayList<>();
        session.signalingTransport.addObserver(new P2pSignalingTransport.P2pSignalingTransportObserver() {
            @Override
            public void onReceiveSignaling(P2pSignaling signaling) {
                heard.add(signaling.method + " from " + signaling.from.uid);
            }
        });
        return heard;
    }

    /**
     * Builds a signal with only method, sender and receiver set.
     */
    private static P2pSignaling signaling(String method, Peer from, Peer to) {
        P2pSignaling signaling = new P2pSignaling();
        signaling.method = method;
        signaling.from = from;
        signaling.to = to;
        return signaling;
    }
}
