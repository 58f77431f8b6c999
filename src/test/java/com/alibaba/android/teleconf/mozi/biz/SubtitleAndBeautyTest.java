/*
 * Drives the meeting screen's More menu through MeetingScreen to check its subtitle and beauty
 * items. Each item is reached by tapping More on the activity's decor view, then the item's text
 * in the latest dialog. Subtitle tests set MeetingScreen.beforeOpen to publish a SubtitleInfo for
 * the conference. compactMenu turns on the remote switches for the compact menu. tearDown clears
 * the mock config and forgets purchases, so no switch or bought function carries into the next
 * test.
 */
package com.alibaba.android.teleconf.mozi.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.subtitle.SubtitleInfo;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.rimet.R;
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction;
import com.alibaba.android.teleconf.mozi.biz.subtitle.control.TeleConfSubtitleControlFragment;
import com.alibaba.android.teleconf.mozi.biz.videoeffect.TeleVideoEffectFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import unnamed.SimpleConfRpcService;

/**
 * More, then the meeting's subtitle row: the server offers subtitles but sells nothing, so the guide to getting
 * subtitles shows instead of the panel; with the meeting's function configs the panel opens,
 * masked. The compact More menu's beauty item opens the beauty page, and back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleAndBeautyTest {

    @After
    public void tearDown() {
        GaeaConfigInterface.getInstance().setMockConfig(null);
        ConfTestEngine.forgetPurchases();
    }

    @Test
    public void subtitlesNotBoughtShowTheGuide() {
        offeredNotBought();
        // The plan has the translation function, which lists the row; the subtitle service is not bought.
        SimpleConfRpcService.buyFunction(ConfBizFunction.Translation.getKey());
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        // The menu is the latest dialog; tapping Subtitles there opens the guide as a newer
        // dialog, read next.
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Subtitles");
        View guide = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(MeetingScreen.withText(guide, "Subtitles are not available in this meeting"));
        assertNotNull(MeetingScreen.withText(guide, "Learn more"));
    }

    @Test
    public void withFunctionConfigsTheSubtitlePanelOpensMaskedWhileNotBought() {
        compactMenu();
        offeredNotBought();
        // Unlike the guide test, this meeting opens as a guest with enable_biz_function_config and
        // nothing bought.
        TeleVideoConfActivity screen = MeetingScreen.asGuest("weekly", "enable_biz_function_config");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Subtitles");
        TeleConfSubtitleControlFragment panel = MeetingScreen.find(screen.getSupportFragmentManager(), TeleConfSubtitleControlFragment.class);
        // The privilege mask inside the panel is visible because the service is offered but not
        // bought.
        assertEquals(View.VISIBLE, panel.getView().findViewById(R.id.conf_subtitle_privilege_disabled_mask).getVisibility());
    }

    @Test
    public void emptyLanguageListsStillOpenThePanel() {
        compactMenu();
        // Both language lists are present but empty, not null, and the panel must still open.
        MeetingScreen.beforeOpen = confId -> {
            SubtitleInfo offered = new SubtitleInfo();
            offered.isServiceOpen = true;
            offered.subtitleLanguage = new ArrayList<>();
            offered.speakLanguage = new ArrayList<>();
            SimpleConfRpcService.publishSubtitleConfig(confId, offered);
        };
        TeleVideoConfActivity screen = MeetingScreen.asGuest("weekly", "enable_biz_function_config");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Subtitles");
        assertNotNull(MeetingScreen.find(screen.getSupportFragmentManager(), TeleConfSubtitleControlFragment.class));
    }

    @Test
    public void theBeautyItemOpensTheBeautyPage() {
        compactMenu();
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Beauty");
        // Idling lets the fragment transaction commit before the beauty fragment is looked up.
        ConfTestEngine.idle();
        assertNotNull(MeetingScreen.find(screen.getSupportFragmentManager(), TeleVideoEffectFragment.class));
        screen.onBackPressed();
        // Back removes the beauty fragment; idling again lets that removal commit before the
        // check.
        ConfTestEngine.idle();
        assertNull(MeetingScreen.find(screen.getSupportFragmentManager(), TeleVideoEffectFragment.class));
    }

    /** The conference server offers subtitles in the meeting; they are not bought. */
    private static void offeredNotBought() {
        // Only isServiceOpen is set; every other field keeps SubtitleInfo's defaults. The lambda
        // is handed the meeting's conference id, so the config is published for that conference.
        MeetingScreen.beforeOpen = confId -> {
            SubtitleInfo offered = new SubtitleInfo();
            offered.isServiceOpen = true;
            SimpleConfRpcService.publishSubtitleConfig(confId, offered);
        };
    }

    /** The remote switches that make More the compact menu of items. */
    private static void compactMenu() {
        // Both switches are turned on together in one mock config, which tearDown resets to null.
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("enable_lgiht_mode_feature_android", "optimize_phone_more_menu"));
    }
}
