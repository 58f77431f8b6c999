/*
 * Tests the running meeting's Settings sheet, which openSettings reaches from the host's page
 * through More and then Settings. They cover the bought watermark row with its switch, the theme
 * row with its picker and the saved theme mode, and whether the share icon, theme rows and chat
 * entry can be read against the colour behind them. Contrast is measured with
 * ColorUtils.calculateContrast, using 4.5:1 for text and 3:1 for icons. A purchase made with
 * buyFunction outlives its test, so the After hook clears purchases.
 */
package com.alibaba.android.teleconf.mozi.panel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.alibaba.android.dingtalkui.grouplist.DtCommonListItemView;
import com.alibaba.android.dingtalkui.widget.DtSwitchView;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.R;
import unnamed.SharedPrefsHelper;
import unnamed.SimpleConfRpcService;
import unnamed.WatermarkHelper;

/** More, then Settings, on the running meeting: the watermark row (bought) opens its page, the theme row its picker, whose rows show their titles and the chosen one's check mark. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {

    @After
    public void unbought() {
        // Runs after every test, so a watermark bought in one test does not make the Watermark row
        // appear in the next.
        ConfTestEngine.forgetPurchases();
    }

    private static View openSettings(TeleVideoConfActivity screen) {
        // Taps More on the meeting page, then Settings in the sheet that opens, and returns the
        // latest dialog's decor view, which is the Settings sheet. Each call opens a fresh sheet,
        // and the theme test relies on that to read the row again after a pick.
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Settings");
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void theWatermarkRowOpensItsPageWhoseSwitchTurnsTheMeetingsWatermarkOn() {
        // The purchase has to be made before asHost builds the meeting, so that the Settings sheet
        // built afterwards has a Watermark row.
        SimpleConfRpcService.buyFunction(ConfBizFunction.Watermark.getKey());
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        IConfSession session = MeetingScreen.session();
        MeetingScreen.tap(openSettings(screen), "Watermark");
        // After the row is tapped, the watermark page is the latest dialog, and its switch is
        // looked up there by id.
        DtSwitchView watermark = ShadowDialog.getLatestDialog().findViewById(R.id.fl_watermark_switch);
        assertFalse(watermark.isSwitchOn());

        watermark.performClick();
        // Idling lets the engine apply the change, so both the switch and the session's watermark
        // flag can be read straight afterwards.
        ConfTestEngine.idle();
        assertTrue(watermark.isSwitchOn());
        // The helper reads the flag from the session captured before the tap, so the test checks
        // the meeting's own state and not only the switch.
        assertTrue(WatermarkHelper.isConfWatermarkEnabled(session));
    }

    @Test
    public void theThemeRowShowsThePickedTheme() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        // Before any pick, the theme row's text is "Same as the app", so that text is also what
        // the test taps to open the picker.
        MeetingScreen.tap(openSettings(screen), "Same as the app");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Light");
        // The picker stores the choice as the mode string "light" through SharedPrefsHelper.
        assertEquals("light", SharedPrefsHelper.getThemeMode());
        // A freshly opened Settings sheet now labels the row "Light".
        assertNotNull(MeetingScreen.withText(openSettings(screen), "Light"));
    }

    @Test
    public void theThemeRowReadsSameAsTheAppBeforeAnyPick() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        // With no stored preference, the row's label is the follow-app text.
        assertNotNull(MeetingScreen.withText(openSettings(screen), "Same as the app"));
    }

    @Test
    public void theThemeSheetsCheckMarkTakesTheRowTitlesColour() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        MeetingScreen.tap(openSettings(screen), "Same as the app");
        // The follow-app row is the chosen row before any pick, so its check mark (selectView)
        // must be visible.
        DtCommonListItemView chosen = ShadowDialog.getLatestDialog().findViewById(R.id.tele_conf_theme_follow_app);
        assertEquals(View.VISIBLE, chosen.selectView.getVisibility());
        // The check mark is drawn in the same colour as the row's title, so both colours are read
        // from the same row.
        assertEquals(chosen.titleMain.getCurrentTextColor(), chosen.selectView.getCurrentTextColor());
    }

    @Test
    public void inTheLightThemeTheShareIconShowsOnItsBarWhileTheDarkThemeSheetsRowsRead() {
        // The preference is stored before the meeting opens, so the page is built in the light
        // theme from the start.
        SharedPrefsHelper.setPreferTheme(RuntimeEnvironment.getApplication(), null, "light");
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        // The label's parent is the share button, which holds the tv_icon icon.
        View share = (View) MeetingScreen.withText(screen.getWindow().getDecorView(), "Share screen").getParent();
        TextView icon = share.findViewById(R.id.tv_icon);
        // drawnOn gives the colour the icon is drawn on. Icons must reach 3:1 against it.
        assertTrue(ColorUtils.calculateContrast(icon.getCurrentTextColor(), MeetingScreen.drawnOn(icon)) >= 3);

        // In the light theme the theme row reads "Light", so that text opens the picker. Its dark
        // row's title must then reach the 4.5:1 text threshold.
        MeetingScreen.tap(openSettings(screen), "Light");
        DtCommonListItemView row = ShadowDialog.getLatestDialog().findViewById(R.id.tele_conf_theme_dark);
        assertTrue(ColorUtils.calculateContrast(row.titleMain.getCurrentTextColor(), MeetingScreen.drawnOn(row.titleMain)) >= 4.5);
    }

    @Test
    public void inAThreeMemberMeetingTheChatEntryReadsOnWhatItIsDrawnOnWithNoPickAndWithDarkPicked() {
        // null stands for no pick. Each pass stores the preference and then builds a new
        // three-member meeting, so every page is built in the theme of its pass.
        for (String picked : new String[] {null, "dark"}) {
            SharedPrefsHelper.setPreferTheme(RuntimeEnvironment.getApplication(), null, picked);
            View page = MeetingScreen.asHost("weekly", "g1", "g2").getWindow().getDecorView();
            TextView say = (TextView) MeetingScreen.withText(page, "Say something");
            TextView emoji = page.findViewById(R.id.conf_danmaku_emotion_input);
            // The placeholder "Say something" is text and needs 4.5:1. The emoji button is an icon
            // and needs 3:1.
            assertTrue(ColorUtils.calculateContrast(say.getCurrentTextColor(), MeetingScreen.drawnOn(say)) >= 4.5);
            assertTrue(ColorUtils.calculateContrast(emoji.getCurrentTextColor(), MeetingScreen.drawnOn(emoji)) >= 3);
        }
    }
}
