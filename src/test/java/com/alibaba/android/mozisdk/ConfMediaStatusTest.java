/*
 * Checks the audio side of a call and the retries of the self-status report. The AudioManager mode
 * follows the chosen route and goes back to its earlier value on leave. A userStatusChange that
 * times out is resent after growing delays until it succeeds, and the resending stops once the
 * session leaves. The low-volume toast appears once per conference. The retry test builds its own
 * RtcSession whose RPC service fails a set number of sends with "408". Time is advanced through
 * the Robolectric main looper.
 */
package com.alibaba.android.mozisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.confrpc.IConfRpcService;
import com.alibaba.android.mozisdk.mozi.client.RtcClient;
import com.alibaba.android.mozisdk.mozi.client.RtcParticipant;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziUserStatusChangeModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziUserStatusChangeResultModel;
import com.alibaba.android.mozisdk.mozi.session.sdk.RtcSession;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.mozisdk.conf.AudioType;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.utils.RequestCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.AlirtcConfSession;
import unnamed.AudioDeviceManager;
import unnamed.ConfParamHolder;
import unnamed.ConfigRtcSession;
import unnamed.SimpleConfRpcService;
import unnamed.VolumeChecker;

/** The call's audio route and mode, and the self status reports with their retries. */
@RunWith(RobolectricTestRunner.class)
public class ConfMediaStatusTest {

    @Before
    public void setUp() {
        ConfTestEngine.init("3001");
    }

    @Test
    public void theCallSwitchesTheAudioModeWithTheRouteAndRestoresItAtTheEnd() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // MODE_RINGTONE is an unusual starting value, so the last assertion can tell a restored
        // mode apart from a leftover communication mode.
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        IConfSession session = ConfTestEngine.call("audio");

        // Receiver then Speaker: the later switch is expected to win and turn the speakerphone on.
        AudioDeviceManager.getInstance().switchAudioType(AudioType.Receiver);
        AudioDeviceManager.getInstance().switchAudioType(AudioType.Speaker);
        assertTrue(audioManager.isSpeakerphoneOn());
        // The mode change lands asynchronously, so the loop polls up to 100 × 20 ms before
        // asserting.
        for (int i = 0; i < 100 && audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION; i++) {
            Thread.sleep(20);
        }
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.getMode());
        Thread.sleep(100);

        // No wait follows leave(), so the mode is expected to be restored synchronously within the
        // call.
        session.leave();
        assertEquals(AudioManager.MODE_RINGTONE, audioManager.getMode());
    }

    @Test
    public void aTimedOutReportIsRetriedWithBackoffUntilTheServerAnswers() {
        // The counters are one-element arrays so the anonymous subclasses can change them:
        // timeouts is how many coming sends will fail, and sent counts every send.
        final int[] timeouts = {2};
        final int[] sent = {0};
        RtcSession flaky = new RtcSession() {
            private final ConfigRtcSession config = new ConfigRtcSession();

            @Override
            public RtcClient createClient(Context context, IConfSession session) {
                return config.createClient(context, session);
            }

            @Override
            public IConfRpcService createService(IConfSession session) {
                return new SimpleConfRpcService(session.getSelf().getUid()) {
                    @Override
                    public void userStatusChange(MoziUserStatusChangeModel model,
                                                 RequestCallback<MoziUserStatusChangeResultModel> callback) {
                        sent[0]++;
                        // Post-decrement: with timeouts at 2, sends one and two get "408" and send
                        // three reaches the real service.
                        if (timeouts[0]-- > 0) {
                            callback.onException("408", "timeout", null);
                        } else {
                            super.userStatusChange(model, callback);
                        }
                    }
                };
            }

            // Participant events are ignored here; the test needs only the client and the failing
            // RPC service.
            @Override
            public void onParticipantJoin(IConfSession session, RtcParticipant participant) {
            }

            @Override
            public void onParticipantLeave(IConfSession session, RtcParticipant participant) {
            }
        };
        AlirtcConfSession session = new AlirtcConfSession(RuntimeEnvironment.getApplication(), flaky);
        session.makeCall(new CreateConfRequest(ConfType.VideoConf), new ConfTestEngine.Result());
        // makeCall is idled to completion first, so its own report does not mix with the counted
        // sends below.
        ConfTestEngine.idle();
        // The creator reported its mic on joining; the report below starts afresh.
        sent[0] = 0;
        timeouts[0] = 2;

        ConfTestEngine.Result reported = new ConfTestEngine.Result();
        session.reportSelfStatus(new ConfParamHolder(null, new Integer[]{9}), reported);
        ConfTestEngine.idle();
        // Trace: the first send fails at once (sent 1). After 1 s the first retry fails (sent 2).
        // The next second brings nothing, so the second delay is longer than 1 s. At 3 s the third
        // send succeeds (sent 3), and the result reports done with no error.
        assertEquals(1, sent[0]);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, sent[0]);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, sent[0]);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(3, sent[0]);
        assertTrue(reported.done);
        assertNull(reported.error);

        // With 10 failures queued every send fails. Leaving the session must stop the retries: 60
        // s of looper time adds only the immediate send, which takes sent to 4.
        timeouts[0] = 10;
        ConfTestEngine.Result ended = new ConfTestEngine.Result();
        session.reportSelfStatus(new ConfParamHolder(null, new Integer[]{9}), ended);
        ConfTestEngine.idle();
        session.leave();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(4, sent[0]);
    }

    @Test
    public void aLowCallVolumeIsPointedOutOncePerConference() {
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        // The maximum is set to 10. At 3 of 10 no toast is expected. In a new conference at 2 of
        // 10, two checks give exactly one toast, so the warning is limited to one per conference.
        Shadows.shadowOf(audioManager).setStreamMaxVolume(10);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 3, 0);
        IConfSession session = ConfTestEngine.call("volume");
        new VolumeChecker(session).checkVolume();
        assertEquals(0, ShadowToast.shownToastCount());

        session.leave();
        session = ConfTestEngine.call("volume again");
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 2, 0);
        new VolumeChecker(session).checkVolume();
        new VolumeChecker(session).checkVolume();
        // The main looper is idled so that any toast queued on it is shown before the count is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
