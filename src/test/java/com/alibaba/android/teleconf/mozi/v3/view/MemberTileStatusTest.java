package com.alibaba.android.teleconf.mozi.v3.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey;
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PageLayoutModeItem;
import unnamed.R;
import unnamed.SettingFactory;

/** A member's tile on the running meeting's grid (the host's own here) shows the slashed mic while the member is muted. */
@RunWith(RobolectricTestRunner.class)
public class MemberTileStatusTest {

    @Test
    public void theHostsTileShowsTheSlashedMicWhileMuted() {
        MeetingScreen.beforeOpen = confId -> ((PageLayoutModeItem) SettingFactory.getSetting(MeetingScreen.session(),
                TeleSettingKey.PageLayoutMode)).setLayoutMode(LayoutMode.FourGrid);
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1", "g2", "g3");
        View page = screen.findViewById(com.alibaba.android.rimet.R.id.conf_content_fragment_host);
        String micOff = screen.getString(R.string.TL_mic2__off_24);
        assertNull(MeetingScreen.withText(page, micOff));

        MeetingScreen.tap(screen.getWindow().getDecorView(), "Silence");
        assertNotNull(MeetingScreen.withText(page, micOff));
        MeetingScreen.forgetTaps();
        MeetingScreen.tap(screen.getWindow().getDecorView(), "Unmute");
        assertNull(MeetingScreen.withText(page, micOff));
    }
}
