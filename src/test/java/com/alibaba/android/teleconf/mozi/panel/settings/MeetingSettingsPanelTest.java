/*
 * Checks the Settings dialog reached through More for a host and for a guest, and the compact
 * menu's Security panel pausing every member. The first test reads the host's sections and turns
 * the invite lock on through its row's switch, so the session becomes locked. It then opens a
 * guest meeting and finds only the guest's rows. The second test turns on the compact menu and
 * registers a LockAllUserAction receiver on the first other member. It then confirms Pause all and
 * waits for the command's content to arrive.
 */
package com.alibaba.android.teleconf.mozi.panel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.ConfCommand;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfCommandHandler;
import unnamed.ConfUtils;

/**
 * More, then Settings: the host's rows and the lock switch; a guest sees only their own rows. The
 * Security panel (the compact More menu, then Security), with pausing everyone switched on, pauses
 * every member once confirmed.
 */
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
        // The switch is found two parents above its row's label.
        View lock = ((View) MeetingScreen.withText(settings, "Only the host can invite").getParent().getParent())
                .findViewById(unnamed.IdResources.v_switch);
        lock.performClick();
        // Queued work runs before the lock state is read.
        com.alibaba.android.mozisdk.ConfTestEngine.idle();
        assertTrue(ConfUtils.isConfLocked(session));
        assertTrue(((com.alibaba.android.dingtalkui.widget.DtSwitchView) lock).isChecked());

        // A second meeting is opened as a guest, and the same menu path is walked again.
        screen = MeetingScreen.asGuest("weekly");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Settings");
        settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(MeetingScreen.withText(settings, "Feedback"));
        assertNull(MeetingScreen.withText(settings, "Security"));
        assertNull(MeetingScreen.withText(settings, "Only the host can invite"));
    }

    @Test
    public void withPausingSwitchedOnTheHostsSecurityPanelPausesEveryoneOnceConfirmed() throws InterruptedException {
        // The mock config is cleared in finally, so a failing assertion does not leave the compact
        // menu on for later tests.
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("enable_lgiht_mode_feature_android", "optimize_phone_more_menu"));
        try {
            TeleVideoConfActivity screen = MeetingScreen.asHostWith(new String[] {"lock_all_participant_action"}, "weekly", "g1");
            final List<String> heard = new ArrayList<>();
            // The receiver records the content of each LockAllUserAction command that reaches the
            // member.
            MeetingScreen.OTHERS.get(0).registerCommandReceiver(new ConfCommandHandler(ConfCommand.CommandType.LockAllUserAction) {
                @Override
                public void handle(IConfSession session, ConfCommand command) {
                    heard.add(command.content);
                }
            });
            MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
            MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Security");
            MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Pause all");
            View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertNotNull(MeetingScreen.withText(confirm, "Pause all participants?"));
            // Nothing has been sent before confirmation.
            assertTrue(heard.isEmpty());
            confirm.findViewById(android.R.id.button1).performClick();
            // Polls up to 500 times, 10 ms apart, running queued work, until the member has heard
            // a command.
            for (int i = 0; i < 500 && heard.isEmpty(); i++) {
                Thread.sleep(10);
                ConfTestEngine.idle();
            }
            // Exactly one command arrived, with force set to "1".
            assertEquals("[{\"force\":\"1\"}]", heard.toString());
        } finally {
            GaeaConfigInterface.getInstance().setMockConfig(null);
        }
    }
}
