package com.alibaba.android.teleconf.mozi.fragment.speaker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.MoziVideoConfRunningSpeakerModeVadFragment;
import com.alibaba.android.teleconf.mozi.v3.conf.running.grid.LargeVideoConfDynamicGridModeFragment;
import com.alibaba.android.teleconf.mozi.v3.video.TeleVideoConfRunningP2PFragmentV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first meeting of three or more takes the speaker layout: the talker's main view, not the grid. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerModeTest {

    @Test
    public void aMeetingOfThreeOpensOnTheTalkersMainView() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1", "g2");
        assertNotNull(MeetingScreen.find(screen.getSupportFragmentManager(), MoziVideoConfRunningSpeakerModeVadFragment.class));
        assertNull(MeetingScreen.find(screen.getSupportFragmentManager(), LargeVideoConfDynamicGridModeFragment.class));
        assertNull(MeetingScreen.find(screen.getSupportFragmentManager(), TeleVideoConfRunningP2PFragmentV3.class));
    }
}
