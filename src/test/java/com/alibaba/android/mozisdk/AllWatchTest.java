/*
 * Starts a call as the host, has a guest join, and has the host focus and then unfocus itself
 * through ControlService. The guest's AllWatchSessionExtra, the watched member's isAllWatch flag
 * and the guest's FocusManager are checked after each command. The guest applies commands on a
 * worker pool, so each check polls with waitFor instead of asserting straight away.
 */
package com.alibaba.android.mozisdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.moziapp.extra.FocusManager;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.UserAgent;
import com.alibaba.android.mozisdk.conf.service.ControlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AlirtcConfSession;
import unnamed.AllWatchSessionExtra;

/** The host makes everyone watch one member; each member's session flags and focuses that member. */
@RunWith(RobolectricTestRunner.class)
public class AllWatchTest {

    @Test
    public void theHostsFocusMakesEveryoneWatchTheMemberUntilCleared() throws Exception {
        ConfTestEngine.init("host");
        IConfSession host = ConfTestEngine.call("all watch");
        ConfTestEngine.signIn("guest");
        final AlirtcConfSession guest = ConfTestEngine.join(host.getConfId());
        final AllWatchSessionExtra extra = AllWatchSessionExtra.fromSession(guest);
        final ConfMember watched = guest.getMember("host");
        // Before any command the host member, as the guest sees it, is not all-watch.
        assertFalse(watched.isAllWatch());

        ControlService control = host.getAPI(ControlService.class);
        control.focus(new UserAgent("host"), new ConfTestEngine.Result());
        ConfTestEngine.idle();
        // Compares by reference: allWatchInfo must point at the same ConfMember instance the guest
        // session returned.
        waitFor(new Check() {
            @Override
            public boolean done() {
                return extra.allWatchInfo != null && extra.allWatchInfo.member == watched;
            }
        });
        assertTrue(watched.isAllWatch());
        assertSame(watched, FocusManager.getInstance(guest).getFocusedMember());

        // After unFocus, allWatchInfo is dereferenced without a null check, so it must still be
        // set, now naming no member.
        control.unFocus(new ConfTestEngine.Result());
        ConfTestEngine.idle();
        waitFor(new Check() {
            @Override
            public boolean done() {
                return extra.allWatchInfo.member == null;
            }
        });
        assertFalse(watched.isAllWatch());
        assertNull(FocusManager.getInstance(guest).getFocusedMember());
    }

    interface Check {
        boolean done();
    }

    /** Command handlers run on the worker pool. */
    private static void waitFor(Check check) throws InterruptedException {
        // At most 200 rounds of 10 ms, about two seconds; each round also runs pending engine work
        // so replies can land.
        for (int i = 0; i < 200 && !check.done(); i++) {
            Thread.sleep(10);
            ConfTestEngine.idle();
        }
        // Asserts once more after the loop so a timeout fails the test instead of falling through.
        assertTrue(check.done());
    }
}
