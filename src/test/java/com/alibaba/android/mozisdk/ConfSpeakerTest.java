/*
 * Checks how speaker reports and voice-activity frames change a conference's members and its
 * active member. Two members are added to an in-memory session, and each has a camera stream
 * registered on the engine client under its participant id. A mixed stream is also registered
 * under the conference id. Listeners copy each speaker-set change and each active-member change
 * into lists that the assertions read. The loops sleep and idle the main looper until the expected
 * state shows up, because part of the work finishes off the main looper.
 */
package com.alibaba.android.mozisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.InMemoryConfSession;
import com.alibaba.android.mozisdk.conf.UserAgent;
import com.alibaba.android.mozisdk.conf.service.SpeakDetectService;
import com.alibaba.android.mozisdk.conf.service.VoiceActiveDetectService;
import com.alibaba.android.mozisdk.mozi.client.MoziClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.webrtc.mozi.VideoFrame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import owt.conference.api.OwtClient;

/** Who speaks: the engine's speaker reports mark members speaking, and VAD frames pick the active one. */
@RunWith(RobolectricTestRunner.class)
public class ConfSpeakerTest {

    @Test
    public void speakerReportsMarkMembersAndVadFramesPickTheActiveOneUntilTheyStop() throws Exception {
        ConfTestEngine.init("5001");
        // This is set after init, because init clears the map, and before the session is made by
        // call.
        ConfTestEngine.GRAYS.put("is_voice_active_detect_enable", "true");
        InMemoryConfSession session = (InMemoryConfSession) ConfTestEngine.call("speakers");
        // The participant ids given here must match the ones passed to onRemoteStreamAdded below,
        // or the streams map to no member.
        ConfMember bob = member(session, "bob", "pid-b");
        ConfMember carol = member(session, "carol", "pid-c");
        OwtClient engine = ((MoziClient) session.getMcsClient()).getClient();
        engine.onRemoteStreamAdded(new OwtClient.RemoteStreamImpl("s-b"), "camera", "pid-b");
        OwtClient.RemoteStreamImpl carolStream = new OwtClient.RemoteStreamImpl("s-c");
        engine.onRemoteStreamAdded(carolStream, "camera", "pid-c");
        ((MoziClient) session.getMcsClient()).getStream("s-c").streamInfo.videoSsrcs = Collections.singletonList(77L);
        // The mixed stream takes the conference id as its stream id. Frames delivered on it are
        // what the VAD check reads.
        OwtClient.RemoteStreamImpl mixed = new OwtClient.RemoteStreamImpl(session.getConfId());
        engine.onRemoteStreamAdded(mixed, "mix", "mcu");

        final List<ConfMember> speaking = new ArrayList<>();
        session.getAPI(SpeakDetectService.class).addListener(new SpeakDetectService.SpeakListener() {
            @Override
            public void onSpeakerChange(List<ConfMember> members) {
                // Each report replaces the list, so it only ever holds the latest speaker set.
                speaking.clear();
                speaking.addAll(members);
            }
        });
        final List<String> active = new ArrayList<>();
        VoiceActiveDetectService vad = session.getAPI(VoiceActiveDetectService.class);
        vad.addListener(new VoiceActiveDetectService.OnActiveChangeListener() {
            @Override
            public void onActiveMemberChange(ConfMember oldMember, ConfMember newMember, String source) {
                // Each change is kept as "uid/source", with "null" as the uid when there is no new
                // member.
                active.add((newMember == null ? null : newMember.getUid()) + "/" + source);
            }
        });
        vad.setDetectEnable(true);

        engine.onSpeakerChange(Arrays.asList("s-b"));
        // This tries up to 500 times with 10 ms sleeps, about 5 seconds in all. It stops as soon
        // as bob is speaking and the signal-sourced change has arrived.
        for (int i = 0; i < 500 && !(bob.isSpeaking() && active.contains("bob/signal")); i++) {
            Thread.sleep(10);
            ConfTestEngine.idle();
        }
        assertTrue(bob.isSpeaking());
        assertEquals(bob, speaking.get(0));
        assertTrue(active.toString(), active.contains("bob/signal"));

        // The frame carries SSRC 77, so it maps to carol. The active member should switch to her
        // with source "vad", while her speaking flag stays false.
        mixed.deliverFrame(new VideoFrame(null, 0, 0, 0, true, 77L));
        ConfTestEngine.idle();
        assertEquals("carol/vad", active.get(active.size() - 1));
        assertTrue(!carol.isSpeaking());

        // After 1.6 s of fake main-looper time with no further frames, the active member is
        // expected to return to bob as reported by the signal.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        for (int i = 0; i < 500 && !active.get(active.size() - 1).equals("bob/signal"); i++) {
            Thread.sleep(10);
            ConfTestEngine.idle();
        }
        assertEquals("bob/signal", active.get(active.size() - 1));
    }

    /**
     * Builds a member from a user agent with the given uid and participant id. It marks the member
     * Active with the mic open and adds it to the session.
     */
    private static ConfMember member(InMemoryConfSession session, String uid, String pid) {
        UserAgent agent = new UserAgent(uid);
        agent.participantId = pid;
        ConfMember.ConfMemberBuilder builder = new ConfMember.ConfMemberBuilder(session);
        builder.agent = agent;
        ConfMember member = builder.build();
        member.setAttendState(ConfMember.AttendState.Active);
        member.setMicOpen(true);
        session.addMember(member);
        return member;
    }
}
