/*
 * Checks the reminder shown when the own mic is closed and the engine reports speech. A
 * voice-report behavior is attached to the session and then released, after which voice reporting
 * in the engine's audio processing is off. Closing the mic turns reporting on; one voice-presence
 * event shows a toast and turns reporting off. Opening and closing the mic again turns reporting
 * back on.
 */
package com.alibaba.android.mozisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.mozi.client.MoziClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.webrtc.mozi.McsEvent;

import owt.base.AudioProcessingCtl;
import owt.base.McsCode;
import unnamed.MemberState;
import unnamed.StringIds;
import unnamed.VadReportBehavior;

/** Speaking with the mic closed: the engine's voice report gives one reminder until the mic changes. */
@RunWith(RobolectricTestRunner.class)
public class VadReminderTest {

    @Test
    public void speakingWhileMutedRemindsOnceUntilTheMicChanges() {
        ConfTestEngine.init("7001");
        IConfSession session = ConfTestEngine.call("vad tips");
        MoziClient client = (MoziClient) session.getMcsClient();
        AudioProcessingCtl audio = client.getClient().getAudioProcessingCtl();
        VadReportBehavior behavior = new VadReportBehavior();
        behavior.setSession(session);
        // Released right after attaching; the assertions below show the mic-driven switching still
        // happens after release.
        behavior.release();
        ConfTestEngine.idle();
        assertFalse(audio.vadReport);

        // Closing the mic turns on voice reporting so that speech can trigger a reminder.
        session.toggleMic(false, new MemberState(ConfMember.StateCause.Self));
        ConfTestEngine.idle();
        assertTrue(audio.vadReport);

        // Simulates the engine detecting speech while the mic is closed.
        client.getClient().onMcsEvent(new McsEvent(McsCode.kMcsApmVoicePresence.getCode(), null));
        ConfTestEngine.idle();
        // Reporting is switched off after the reminder, so further speech gives no second toast.
        assertFalse(audio.vadReport);
        assertEquals(RuntimeEnvironment.getApplication().getString(StringIds.dt_conf_mozi_vad_tips),
                ShadowToast.getTextOfLatestToast());

        session.toggleMic(true, new MemberState(ConfMember.StateCause.Self));
        // Any change of the mic re-arms the reminder; closing it again turns reporting back on.
        session.toggleMic(false, new MemberState(ConfMember.StateCause.Self));
        ConfTestEngine.idle();
        assertTrue(audio.vadReport);
    }
}
