/*
 * A single Robolectric test saves peer 1002's profile, starts a single talk from 1001, builds the
 * started page and has the conference service end the talk with a code. It then finds the talk end
 * fragment, reads its nick and close button, and checks the activity finishes only after close.
 * The After hook calls onKickOut on UserEngine after each test.
 */
package com.alibaba.android.teleconf.mozi.v3.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.rimet.R;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import unnamed.UserEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SimpleConfRpcService;
import unnamed.TeleConfNavigator;

/** A one-to-one video talk the server ends with code 65602 shows the peer's avatar and nick until closed. */
@RunWith(RobolectricTestRunner.class)
public class TalkEndPageTest {

    @After
    public void signOut() {
        UserEngine.getInstance().onKickOut();
    }

    @Test
    public void aTalkEndedWith65602ShowsThePeerUntilClosed() {
        Application app = RuntimeEnvironment.getApplication();
        UserProfileExtensionObject peer = new UserProfileExtensionObject();
        peer.uid = 1002;
        peer.nick = "Bob";
        // The profile is saved before the talk starts, so the end page can read the nick Bob for
        // uid 1002.
        UserEngine.getInstance().saveProfile(peer, 1002);
        ConfTestEngine.init("1001");
        TeleConfNavigator.getInstance().startSingleTalkConf(app, 1002, "talk");
        ConfTestEngine.idle();
        TeleVideoConfActivity screen = Robolectric.buildActivity(TeleVideoConfActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        IConfSession session = MeetingScreen.session();

        // The service ends the conference by id; after idling, the session is Ended.
        SimpleConfRpcService.endConf(session.getConfId(), 65602);
        ConfTestEngine.idle();
        assertEquals(IConfSession.ConfState.Ended, session.getState());
        TeleVideoTalkEndPageFragment page = MeetingScreen.find(screen.getSupportFragmentManager(), TeleVideoTalkEndPageFragment.class);
        assertNotNull(page);
        assertEquals("Bob", ((TextView) page.getView().findViewById(R.id.txt_user_nick)).getText().toString());
        // The page stays open after the end; only the close button click finishes it.
        assertFalse(screen.isFinishing());
        page.getView().findViewById(R.id.btn_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
