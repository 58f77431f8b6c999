/*
 * Opens the host's meeting with one other member, walks More then Settings to the join and leave
 * notices switch, and clicks it twice. After each click it polls until the other member's session
 * sees the remote extension key hide_attendance_remind change, first to "1" and then to "0", and
 * only then checks the switch. The value reaches that session through the test engine a moment
 * later, which is why waitFor polls instead of asserting straight after the click.
 */
package com.alibaba.android.teleconf.mozi.panel.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.android.dingtalkui.widget.DtSwitchView;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** The host's participant rules in More, then Settings: the join and leave notices switch. */
@RunWith(RobolectricTestRunner.class)
public class ParticipantRulesTest {

    @Test
    public void theNoticesSwitchHidesTheJoinAndLeaveNoticesForEveryoneAndShowsThemAgain() throws InterruptedException {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        // The meeting built by asHost has one other member, and OTHERS at index 0 is that member's
        // session, the one that must see the host's choice.
        final IConfSession guest = MeetingScreen.OTHERS.get(0);
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Settings");
        View settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The label's grandparent is the row that also holds the switch with id v_switch, so a
        // change to how deeply the label is nested in the row breaks this lookup.
        final DtSwitchView notices = ((View) MeetingScreen.withText(settings, "Hide join and leave notices").getParent().getParent())
                .findViewById(unnamed.IdResources.v_switch);
        // Notices start shown, so the switch starts unchecked. The two clicks below then go off,
        // then on again.
        assertFalse(notices.isChecked());

        MeetingScreen.forgetTaps();
        notices.performClick();
        // "1".equals stays false while the key is missing or null, so the poll also waits for the
        // key to arrive at all.
        waitFor(() -> "1".equals(guest.getRemoteExtension().get("hide_attendance_remind")));
        assertTrue(notices.isChecked());

        MeetingScreen.forgetTaps();
        notices.performClick();
        // The second click must write "0" rather than remove the key, since a missing key would
        // never satisfy this check.
        waitFor(() -> "0".equals(guest.getRemoteExtension().get("hide_attendance_remind")));
        assertFalse(notices.isChecked());
    }

    /**
     * Tries at most 200 rounds, each a 10 ms sleep followed by an engine idle, so about two
     * seconds of sleep. The check runs once more in the final assertion, which fails the test if
     * it is still false.
     */
    private static void waitFor(BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 200 && !check.getAsBoolean(); i++) {
            Thread.sleep(10);
            ConfTestEngine.idle();
        }
        assertTrue(check.getAsBoolean());
    }
}
