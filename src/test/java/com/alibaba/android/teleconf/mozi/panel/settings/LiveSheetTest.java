/*
 * Checks the Live sheet reached through the compact More menu, first unbought and then bought, and
 * its title page in the light theme. A mock switch config is set before each test to turn on the
 * compact menu. After each test that config is cleared and purchases are forgotten, so a bought
 * function does not carry into another test. openLiveSheet walks More then Live and returns the
 * newest dialog's view. liveCommands puts the live command behavior on a session, so the member
 * can follow when the host starts live.
 */
package com.alibaba.android.teleconf.mozi.panel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.rimet.R;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.android.teleconf.mozi.behavior.BehaviorManager;

import unnamed.ConfBehavior;
import unnamed.ConfBehaviorCallback;
import unnamed.ConfLiveManager;
import unnamed.LiveCommandController;
import unnamed.SharedPrefsHelper;
import unnamed.SimpleConfRpcService;

/**
 * Live from the meeting's compact "More" menu: a paid function, shown with the upgrade guide until
 * it is bought; then the host starts it after agreeing to its terms and every member follows it. Its
 * words read in either theme, the title page's Back leads back to it, and its row reads a confirmed title.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSheetTest {
    /**
     * Feature keys passed to asHostWith for every meeting here: live itself and the paid-function
     * configuration.
     */
    private static final String[] GRAYS = {"enable_video_conf_live", "enable_biz_function_config"};

    @Before
    public void compactMenu() {
        // The first predicate turns on just these two keys; the other two lambdas answer true and
        // "true" for any key and default.
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.of(key -> "enable_lgiht_mode_feature_android".equals(key) || "optimize_phone_more_menu".equals(key),
                (key, defValue) -> true, (key, defValue) -> "true"));
    }

    @After
    public void plainMenu() {
        GaeaConfigInterface.getInstance().setMockConfig(null);
        ConfTestEngine.forgetPurchases();
    }

    private static View openLiveSheet(TeleVideoConfActivity screen) {
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Live");
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The meeting module's live command behavior on the session, started as the behavior manager starts it. */
    private static void liveCommands(IConfSession session) {
        // Returns at once when the manager already holds a live command controller for this
        // session, so calling it twice adds no second controller.
        if (BehaviorManager.getInstance().getBehavior(session, LiveCommandController.class) != null) {
            return;
        }
        // The callback builds the full behavior list for the session; only the live command
        // controller is kept, and the rest are dropped unused.
        for (ConfBehavior behavior : new ConfBehaviorCallback().createBehaviors(session)) {
            if (behavior instanceof LiveCommandController) {
                behavior.setSession(session);
                behavior.release();
            }
        }
    }

    @Test
    public void unpaidLiveShowsTheUpgradeGuideAndOnceBoughtTheHostGoesLiveForEveryone() throws Exception {
        // Unbought: the upgrade guide and the mask show, and the control button is gone.
        View sheet = openLiveSheet(MeetingScreen.asHostWith(GRAYS, "weekly", "g1"));
        View guide = sheet.findViewById(R.id.conf_live_settings_privilege_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertNotNull(MeetingScreen.withText(guide, "Upgrade your plan to use this function"));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.conf_live_setting_mask).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.tele_conf_live_control).getVisibility());

        // The purchase is made before a new meeting is opened, and the checks that follow read
        // that new meeting's sheet.
        SimpleConfRpcService.buyFunction(ConfBizFunction.ConfLive.getKey());
        sheet = openLiveSheet(MeetingScreen.asHostWith(GRAYS, "weekly", "g1"));
        IConfSession host = MeetingScreen.session();
        // Both the host and the first other member get the behavior, so the member's live manager
        // can follow the host's start.
        liveCommands(host);
        liveCommands(MeetingScreen.OTHERS.get(0));
        Button control = sheet.findViewById(R.id.tele_conf_live_control);
        assertEquals(View.GONE, sheet.findViewById(R.id.conf_live_settings_privilege_guide).getVisibility());
        assertEquals("Go live", control.getText().toString());
        // The first click only brings up the terms dialog: the host is not living until its
        // positive button is pressed, and a second click on the control then starts live.
        control.performClick();
        ConfTestEngine.idle();
        assertFalse(ConfLiveManager.get(host).isLiving());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ConfTestEngine.idle();
        control.performClick();
        ConfLiveManager guest = ConfLiveManager.get(MeetingScreen.OTHERS.get(0));
        // Polls up to 500 times, 10 ms apart (about five seconds in all), running queued work each
        // time, until the guest is living and the server holds a stream for the conference; it
        // stops as soon as both hold.
        for (int i = 0; i < 500 && !(guest.isLiving() && SimpleConfRpcService.getLiveStream(host.getConfId()) != null); i++) {
            Thread.sleep(10);
            ConfTestEngine.idle();
        }
        assertTrue(ConfLiveManager.get(host).isLiving());
        assertTrue(guest.isLiving());
        // Host, guest and server agree on one live id.
        assertEquals(ConfLiveManager.get(host).liveInfo.liveId, guest.liveInfo.liveId);
        assertEquals(guest.liveInfo.liveId, SimpleConfRpcService.getLiveStream(host.getConfId()));
    }

    @Test
    public void inTheLightThemeARowsWordReadsAndTheTitlePagesBackReturnsAndConfirmKeepsTheNewTitle() {
        // The light theme is stored before the meeting opens, so the sheet is built in it.
        SharedPrefsHelper.setPreferTheme(RuntimeEnvironment.getApplication(), null, "light");
        SimpleConfRpcService.buyFunction(ConfBizFunction.ConfLive.getKey());
        TeleVideoConfActivity screen = MeetingScreen.asHostWith(GRAYS, "weekly", "g1");
        View sheet = openLiveSheet(screen);
        TextView word = (TextView) MeetingScreen.withText(sheet, "Live title");
        // 4.5 is the WCAG minimum contrast ratio for normal text; the word's colour is compared
        // with what it is drawn on.
        assertTrue(ColorUtils.calculateContrast(word.getCurrentTextColor(), MeetingScreen.drawnOn(word)) >= 4.5);

        MeetingScreen.tap(sheet, "Live title");
        TextView back = (TextView) MeetingScreen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Back");
        // Back's bounds hold the word's measured width and one line's height, so the word is not
        // clipped.
        assertTrue(back.getWidth() >= back.getPaint().measureText("Back") && back.getHeight() >= back.getLineHeight());
        MeetingScreen.tap(back, "Back");
        // Back removes only the title page's fragment; the live sheet's fragment stays, and its
        // dialog still shows.
        assertNull(MeetingScreen.find(screen.getSupportFragmentManager(), MoziVideoConfRunningLiveTitleContainerFragment.class));
        assertTrue(MeetingScreen.find(screen.getSupportFragmentManager(), MoziVideoConfRunningLiveContainerFragment.class).getDialog().isShowing());

        MeetingScreen.forgetTaps();
        MeetingScreen.tap(sheet, "Live title");
        View page = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) page.findViewById(R.id.conf_live_title_edit_text)).setText("Town hall");
        // The title is set on the edit text directly, not typed, before Confirm.
        MeetingScreen.tap(page, "Confirm");
        // Confirm stores the title on the session's live manager, and the sheet's row shows it.
        assertEquals("Town hall", ConfLiveManager.get(MeetingScreen.session()).getTitle());
        assertNotNull(MeetingScreen.withText(sheet, "Town hall"));
    }
}
