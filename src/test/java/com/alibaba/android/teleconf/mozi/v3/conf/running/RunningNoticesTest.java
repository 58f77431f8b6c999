/*
 * The host's meeting starts with one other member. The engine then signs in as a third user, joins
 * the same meeting and signs back in as the host, and the host's latest toast reads the newcomer's
 * nickname with "joined", then with "left" once that user leaves. With the hide_attendance_remind
 * key of the host's remote extension set to "1", a fourth user's join leaves the latest toast
 * unchanged.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.running;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.teleconf.mozi.MeetingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AlirtcConfSession;

/** The running page tells the host who joins and who leaves, by nickname, unless the notices are hidden. */
@RunWith(RobolectricTestRunner.class)
public class RunningNoticesTest {

    @Test
    public void aMemberJoiningAndLeavingIsAnnounced() {
        MeetingScreen.asHost("weekly", "g1");
        String confId = MeetingScreen.session().getConfId();
        // signIn switches the user the engine acts for. The late member joins as that user, and
        // the engine signs back in as the host so the following checks are made as the host.
        ConfTestEngine.signIn("g3");
        AlirtcConfSession late = ConfTestEngine.join(confId);
        ConfTestEngine.signIn("host");
        ConfTestEngine.idle();
        assertEquals("nickg3 joined", ShadowToast.getTextOfLatestToast());

        late.leave();
        ConfTestEngine.idle();
        assertEquals("nickg3 left", ShadowToast.getTextOfLatestToast());

        // The key is written straight into the host session's remote extension, with no Settings
        // switch involved. The leave toast still being the latest one afterwards shows that the
        // join was not announced.
        MeetingScreen.session().getRemoteExtension().put("hide_attendance_remind", "1");
        ConfTestEngine.signIn("g4");
        ConfTestEngine.join(confId);
        ConfTestEngine.idle();
        assertEquals("nickg3 left", ShadowToast.getTextOfLatestToast());
    }
}
