package com.alibaba.android.teleconf.mozi.panel.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ConfUtils;

/** More, then Settings: the host's rows and the lock switch; a guest sees only their own rows. */
@RunWith(RobolectricTestRunner.class)
public class MeetingSettingsPanelTest {

    @Test
    public void theHostSeesTheMeetingsRulesAndLocksItAGuestOnlyTheirOwnRows() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        IConfSession session = MeetingScreen.session();
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Settings");
        View settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(MeetingScreen.withText(settings, "Security"));
        assertNotNull(MeetingScreen.withText(settings, "Participant rights"));
        assertNotNull(MeetingScreen.withText(settings, "My settings"));

        assertFalse(ConfUtils.isConfLocked(session));
        View lock = ((View) MeetingScreen.withText(settings, "Only the host can invite").getParent().getParent())
                .findViewById(unnamed.IdResources.v_switch);
        lock.performClick();
        com.alibaba.android.mozisdk.ConfTestEngine.idle();
        assertTrue(ConfUtils.isConfLocked(session));
        assertTrue(((com.alibaba.android.dingtalkui.widget.DtSwitchView) lock).isChecked());

        screen = MeetingScreen.asGuest("weekly");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Settings");
        settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(MeetingScreen.withText(settings, "Feedback"));
        assertNull(MeetingScreen.withText(settings, "Security"));
        assertNull(MeetingScreen.withText(settings, "Only the host can invite"));
    }

}
