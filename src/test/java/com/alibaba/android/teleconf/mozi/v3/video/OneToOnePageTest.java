package com.alibaba.android.teleconf.mozi.v3.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.rimet.R;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.v3.conf.running.grid.LargeVideoConfDynamicGridModeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Two members talk one-to-one: the peer fills the page, self in the small window; a third makes the grid. */
@RunWith(RobolectricTestRunner.class)
public class OneToOnePageTest {

    @Test
    public void twoMembersSeeEachOtherFullScreenUntilAThirdJoins() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        assertNotNull(MeetingScreen.find(screen.getSupportFragmentManager(), TeleVideoConfRunningP2PFragmentV3.class));
        View content = screen.findViewById(R.id.conf_content_fragment_host);
        assertNotNull(MeetingScreen.withText(content, "nickg1"));
        assertNull(MeetingScreen.find(screen.getSupportFragmentManager(), LargeVideoConfDynamicGridModeFragment.class));

        ConfTestEngine.signIn("g2");
        ConfTestEngine.join(MeetingScreen.session().getConfId());
        ConfTestEngine.signIn("host");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(MeetingScreen.find(screen.getSupportFragmentManager(), TeleVideoConfRunningP2PFragmentV3.class));
        assertNull(MeetingScreen.withText(screen.findViewById(R.id.conf_content_fragment_host), "nickg1"));
    }

    @Test
    public void theUnifiedLargeScreenShowsThePeer() {
        TeleVideoConfActivity screen = MeetingScreen.asGuest("weekly", "large_screen_unify");
        assertNotNull(MeetingScreen.find(screen.getSupportFragmentManager(),
                com.alibaba.android.teleconf.mozi.largescreen.LargeScreenFragment.class));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.p2p_small_view).getVisibility());
    }
}
