/*
 * Mocks one config switch on, sets the page layout to speaker before opening, and opens a
 * three-member hosted meeting with two more switches on. It then confirms that the V2 gallery
 * content fragment is present and asks DisplayLayoutManager whether any session member is visible.
 * The mocked config is set back in finally so it does not reach other tests.
 */
package com.alibaba.android.teleconf.mozi.fragment.speaker.gallery;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.moziapp.extra.DisplayLayoutManager;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey;
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PageLayoutModeItem;
import unnamed.SettingFactory;

/** The speaker layout's gallery tells the display layout which members it shows. */
@RunWith(RobolectricTestRunner.class)
public class GalleryDisplayMembersTest {

    @Test
    public void withMemberNodeBucketsTheGalleryStillNamesTheMembersItShows() {
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("enable_extend_gallery_fragment_v2_1213_android"));
        try {
            // Set before opening so the screen starts in speaker layout rather than switching into
            // it later.
            MeetingScreen.beforeOpen = confId -> ((PageLayoutModeItem) SettingFactory.getSetting(MeetingScreen.session(),
                    TeleSettingKey.PageLayoutMode)).setLayoutMode(LayoutMode.Speaker);
            TeleVideoConfActivity screen = MeetingScreen.asHostWith(
                    new String[] {"enable_member_node_bucket", "enable_video_conf_live"}, "gallery", "g1", "g2");
            // Lets queued engine work finish so the gallery has reported its shown members before
            // they are read.
            ConfTestEngine.idle();
            assertNotNull(MeetingScreen.find(screen.getSupportFragmentManager(), MoziVideoConfRunningSpeakerModeGalleryContentFragmentV2.class));
            IConfSession session = MeetingScreen.session();
            boolean anyShown = false;
            // The check passes if at least one member is reported visible; which one does not
            // matter.
            for (ConfMember member : session.getMemberList(null)) {
                anyShown |= DisplayLayoutManager.getInstance(session).isMemberVisible(member);
            }
            assertTrue(anyShown);
        } finally {
            // Cleared even when an assertion fails, so later tests see no mocked config.
            GaeaConfigInterface.getInstance().setMockConfig(null);
        }
    }
}
