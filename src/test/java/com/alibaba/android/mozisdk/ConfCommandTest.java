/*
 * Sends host controls through ControlService and checks their effect on a joined guest's session,
 * or the error each refused request returns. The first test chains mute-all, unmute and kickout,
 * polling the guest's state after each, because command handlers run on a worker pool. The second
 * test issues every target-taking control at a uid that never joined and at one that joined and
 * left, and expects each to fail with 404; making the present guest co-host fails with 403. The
 * guest stays Running throughout the second test.
 */
package com.alibaba.android.mozisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.UserAgent;
import com.alibaba.android.mozisdk.conf.service.ControlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlirtcConfSession;

/**
 * Host controls reach the other members' sessions as commands: mute all, unmute one, remove one; the
 * server refuses one aimed at someone not (or no longer) in the meeting, and an unbought co-host.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfCommandTest {

    @Test
    public void hostControlsArriveAsCommandsAtTheMembersSession() throws Exception {
        ConfTestEngine.init("host");
        IConfSession host = ConfTestEngine.call("commands");
        ConfTestEngine.signIn("guest");
        final AlirtcConfSession guest = ConfTestEngine.join(host.getConfId());
        ControlService control = host.getAPI(ControlService.class);

        // Mute-all is taken as applied once the guest's conf info mediaFlag reads 3.
        control.muteAll(true, new ConfTestEngine.Result());
        ConfTestEngine.idle();
        waitFor(new Check() {
            @Override
            public boolean done() {
                return guest.getConfInfo().mediaFlag == 3;
            }
        });

        // The gray switch is set before the mic calls so the guest's mic handling runs with it on.
        ConfTestEngine.GRAYS.put("opt_mic_state_alirtc_1103", "true");
        // The guest closes its own mic first, so the host's unmute is what must reopen it.
        guest.toggleMic(false, ConfMember.StateCause.Self);
        control.mute(new UserAgent("guest"), false, new ConfTestEngine.Result());
        ConfTestEngine.idle();
        waitFor(new Check() {
            @Override
            public boolean done() {
                return guest.isMicOpen();
            }
        });

        // Removing the guest ends only the guest's session, with end code 10005; the host keeps
        // running.
        control.kickout(new UserAgent("guest"), false, new ConfTestEngine.Result());
        ConfTestEngine.idle();
        waitFor(new Check() {
            @Override
            public boolean done() {
                return guest.getState() == IConfSession.ConfState.Ended;
            }
        });
        assertEquals(10005, guest.getEndedCode());
        assertEquals(IConfSession.ConfState.Running, host.getState());
    }

    @Test
    public void aCommandForSomeoneNotOrNoLongerInTheMeetingOrAnUnboughtCohostIsRefused() {
        ConfTestEngine.init("host");
        IConfSession host = ConfTestEngine.call("commands");
        ConfTestEngine.signIn("guest");
        AlirtcConfSession guest = ConfTestEngine.join(host.getConfId());
        ConfTestEngine.signIn("gone");
        // "gone" joins and leaves at once, so the host knows a member that is no longer present.
        ConfTestEngine.join(host.getConfId()).leave();
        ControlService control = host.getAPI(ControlService.class);

        List<ConfTestEngine.Result> refused = new ArrayList<>();
        // Two uids times five controls gives ten results, each expected to carry error 404.
        for (String uid : new String[]{"stranger", "gone"}) {
            UserAgent who = new UserAgent(uid);
            control.kickout(who, false, add(refused));
            control.focus(who, add(refused));
            control.transferHost(who, add(refused));
            control.setCohost(who, add(refused));
            control.removeCohost(who, add(refused));
        }
        ConfTestEngine.Result cohost = new ConfTestEngine.Result();
        control.setCohost(new UserAgent("guest"), cohost);
        // A single idle is relied on to deliver every reply here; there is no polling.
        ConfTestEngine.idle();
        for (ConfTestEngine.Result result : refused) {
            assertEquals(404, result.error.code);
        }
        assertEquals(403, cohost.error.code);
        assertEquals(IConfSession.ConfState.Running, guest.getState());
    }

    /**
     * Creates a Result, keeps it in the list for the later checks, and returns it for the call.
     */
    private static ConfTestEngine.Result add(List<ConfTestEngine.Result> results) {
        ConfTestEngine.Result result = new ConfTestEngine.Result();
        results.add(result);
        return result;
    }

    interface Check {
        boolean done();
    }

    /** Command handlers run on the worker pool; the session brings their mic changes to the main thread. */
    private static void waitFor(Check check) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, running pending engine work each round.
        for (int i = 0; i < 500 && !check.done(); i++) {
            Thread.sleep(10);
            ConfTestEngine.idle();
        }
        assertTrue(check.done());
    }
}
