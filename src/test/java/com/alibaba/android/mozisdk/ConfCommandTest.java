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

import unnamed.AlirtcConfSession;

/**
 * Host controls reach the other members' sessions as commands: mute all, unmute one, remove one; the
 * server refuses one aimed at someone not in the meeting.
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

        control.muteAll(true, new ConfTestEngine.Result());
        ConfTestEngine.idle();
        waitFor(new Check() {
            @Override
            public boolean done() {
                return guest.getConfInfo().mediaFlag == 3;
            }
        });

        ConfTestEngine.GRAYS.put("opt_mic_state_alirtc_1103", "true");
        guest.toggleMic(false, ConfMember.StateCause.Self);
        control.mute(new UserAgent("guest"), false, new ConfTestEngine.Result());
        ConfTestEngine.idle();
        waitFor(new Check() {
            @Override
            public boolean done() {
                return guest.isMicOpen();
            }
        });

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
    public void aKickOrFocusOfSomeoneNotInTheMeetingIsRefused() {
        ConfTestEngine.init("host");
        IConfSession host = ConfTestEngine.call("commands");
        ConfTestEngine.signIn("guest");
        AlirtcConfSession guest = ConfTestEngine.join(host.getConfId());
        ControlService control = host.getAPI(ControlService.class);

        ConfTestEngine.Result kick = new ConfTestEngine.Result();
        control.kickout(new UserAgent("stranger"), false, kick);
        ConfTestEngine.Result focus = new ConfTestEngine.Result();
        control.focus(new UserAgent("stranger"), focus);
        ConfTestEngine.idle();
        assertEquals(404, kick.error.code);
        assertEquals(404, focus.error.code);
        assertEquals(IConfSession.ConfState.Running, guest.getState());
    }

    interface Check {
        boolean done();
    }

    /** Command handlers run on the worker pool. */
    private static void waitFor(Check check) throws InterruptedException {
        for (int i = 0; i < 500 && !check.done(); i++) {
            Thread.sleep(10);
        }
        assertTrue(check.done());
    }
}
