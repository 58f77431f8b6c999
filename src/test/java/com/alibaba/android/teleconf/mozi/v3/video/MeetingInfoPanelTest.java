package com.alibaba.android.teleconf.mozi.v3.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.R;
import unnamed.SimpleConfRpcService;

/**
 * The meeting info panel (the title's tap): the join link the server gave, copied and shared as the invitation;
 * the meeting's dial-in numbers once dial-in is bought, and the upgrade alert while it is not.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingInfoPanelTest {

    @Test
    public void theInvitationWithTheJoinLinkIsCopiedAndShared() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "weekly");
        TeleVideoConfRunningBottomInfoFragmentV2 panel =
                MeetingScreen.find(screen.getSupportFragmentManager(), TeleVideoConfRunningBottomInfoFragmentV2.class);
        assertNotNull(panel);
        View view = panel.getDialog().getWindow().getDecorView();
        String link = ((TextView) view.findViewById(R.id.tv_bottom_conf_link_text)).getText().toString();
        assertEquals("https://meeting.app.example/j/" + MeetingScreen.session().getConfId(), link);

        view.findViewById(R.id.btn_bottom_conf_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("weekly\n" + link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        view.findViewById(R.id.btn_bottom_conf_share).performClick();
        ConfTestEngine.idle();
        Intent forward = shadowOf(screen).getNextStartedActivity();
        assertEquals("weekly\n" + link, forward.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withDialInBoughtThePanelListsTheMeetingsDialInNumbersAndWithoutItHidesTheArea() {
        TeleVideoConfActivity screen = MeetingScreen.asHostWith(new String[]{"enable_dial_in"}, "weekly");
        assertEquals(View.GONE, openPanel(screen).findViewById(R.id.view_dial_in).getVisibility());

        SimpleConfRpcService.buyFunction(ConfBizFunction.DialIn.getKey());
        try {
            screen = MeetingScreen.asHostWith(new String[]{"enable_dial_in"}, "weekly");
            View view = openPanel(screen);
            MeetingScreen.tap(view, "More numbers");
            java.util.List<String> numbers = MeetingScreen.session().getConfInfo().dialInNumbers;
            assertEquals(2, numbers.size());
            assertNotNull(MeetingScreen.withText(view, numbers.get(0)));
            assertNotNull(MeetingScreen.withText(view, numbers.get(1)));
        } finally {
            ConfTestEngine.forgetPurchases();
        }
    }

    @Test
    public void openNowOnTheUnboughtDialInShowsTheUpgradeAlert() {
        TeleVideoConfActivity screen = MeetingScreen.asHostWith(new String[]{"enable_dial_in", "enable_biz_function_config"}, "weekly");
        MeetingScreen.tap(openPanel(screen), "Open now");
        assertNotNull(MeetingScreen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Upgrade your plan to use this function"));
    }

    /** The meeting info panel, opened by a tap on the meeting's title. */
    private static View openPanel(TeleVideoConfActivity screen) {
        MeetingScreen.tap(screen.getWindow().getDecorView(), "weekly");
        return MeetingScreen.find(screen.getSupportFragmentManager(), TeleVideoConfRunningBottomInfoFragmentV2.class)
                .getDialog().getWindow().getDecorView();
    }
}
