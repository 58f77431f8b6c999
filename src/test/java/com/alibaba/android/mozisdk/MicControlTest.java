/*
 * Checks how the own microphone is set when joining a conference and how later toggles apply. The
 * first test has two members join with the mic open, sets the conference's auto-mute extension
 * through the host, and has a third member join muted with the join-time cause reported. It then
 * shows that a host-caused open after a self close is applied only once queued work runs. The
 * second test toggles the mic and reads the engine's audio-processing flags, showing noise
 * suppression follows the mic but music mode is not restored.
 */
package com.alibaba.android.mozisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ControlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import owt.base.AudioProcessingCtl;
import unnamed.AlirtcConfSession;
import unnamed.MemberState;
import unnamed.MicStateBehavior;
import com.alibaba.android.mozisdk.mozi.client.MoziClient;

/** The own mic at join: open unless the conference's auto-mute limit is reached; self closes are remembered. */
@RunWith(RobolectricTestRunner.class)
public class MicControlTest {

    @Test
    public void joiningPastTheAutoMuteLimitStartsMutedAndTheHostCanLiftIt() {
        ConfTestEngine.init("m-host");
        IConfSession host = ConfTestEngine.call("muted on join");
        ConfTestEngine.signIn("m-early");
        AlirtcConfSession early = ConfTestEngine.join(host.getConfId());
        assertTrue(early.isMicOpen());
        assertEquals(2, host.getMemberList(null).size());

        // The limit is set to 2 while two members are already in, so the next joiner is past it.
        host.getAPI(ControlService.class).updateConfExtensionsNoAuth(Collections.singletonMap("mute_on_join", "2"),
                new ConfTestEngine.Result());
        // Lets the extension update settle before the late member joins, so the join sees the
        // limit.
        ConfTestEngine.idle();
        ConfTestEngine.signIn("m-late");
        final List<ConfMember.StateCause> causes = new ArrayList<>();
        // Built directly instead of through the engine helper so the listener is registered before
        // the join and catches the join-time mic event.
        AlirtcConfSession late = new AlirtcConfSession(org.robolectric.RuntimeEnvironment.getApplication());
        late.addMemberListener(new IConfSession.MemberListener() {
            @Override
            public void onMemberStateChange(ConfMember.StateChangeEvent event) {
                if (event.member.isSelf() && event.type == ConfMember.StateType.Mic) {
                    causes.add(event.cause);
                }
            }
        });
        late.join(new com.alibaba.android.mozisdk.request.JoinConfRequest(host.getConfId()), new ConfTestEngine.Result());
        ConfTestEngine.idle();
        assertFalse(late.isMicOpen());
        // Only the last recorded mic cause is checked, so earlier mic events during the join do
        // not matter.
        assertEquals(ConfMember.StateCause.Mic_JoinAuto, causes.get(causes.size() - 1));

        late.toggleMic(true, new MemberState(ConfMember.StateCause.Self));
        assertTrue(late.isMicOpen());
        late.toggleMic(false, new MemberState(ConfMember.StateCause.Self));
        // After a self close, a host-caused open does not take effect at once; the assert below
        // shows it applies only after the next idle.
        late.toggleMic(true, new MemberState(ConfMember.StateCause.Mic_Host));
        assertFalse(late.isMicOpen());
        ConfTestEngine.idle();
        assertTrue(late.isMicOpen());
    }

    @Test
    public void closingTheMicSwitchesNoiseSuppressionOffAndOpeningRestoresIt() {
        ConfTestEngine.init("n-host");
        IConfSession session = ConfTestEngine.call("noise");
        AudioProcessingCtl audio = ((MoziClient) session.getMcsClient()).getClient().getAudioProcessingCtl();
        MicStateBehavior behavior = new MicStateBehavior();
        behavior.setSession(session);
        // Released before the toggles, so the flag changes asserted below happen with this
        // behavior already released.
        behavior.release();
        audio.enhanceNoiseSuppression = true;
        audio.musicMode = true;

        session.toggleMic(false, new MemberState(ConfMember.StateCause.Self));
        assertFalse(audio.enhanceNoiseSuppression);
        assertFalse(audio.musicMode);
        session.toggleMic(true, new MemberState(ConfMember.StateCause.Self));
        assertTrue(audio.enhanceNoiseSuppression);
        // Reopening restores noise suppression but leaves music mode off.
        assertFalse(audio.musicMode);
    }
}
