/*
 * Checks the watermark switch in two ways. Through the running meeting screen's More, Settings and
 * Watermark dialogs, an unbought watermark is refused with the upgrade alert and accepted once
 * bought. Through TeleConfWatermarkFragment hosted alone in a plain activity, the switch follows
 * watermark state set directly on the session. Purchases made through SimpleConfRpcService outlive
 * a test, so the @After method forgets them after each one.
 */
package com.alibaba.android.teleconf.mozi.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.dingtalkui.widget.DtSwitchView;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ConfWatermarkHelper;
import unnamed.R;
import unnamed.SimpleConfRpcService;
import unnamed.WatermarkHelper;

/**
 * The meeting's screen watermark page: the switch shows the meeting's watermark; turned on by a
 * security group's meeting it is locked, turned on by the host it stays free to turn off. The
 * watermark is paid: unbought, the server refuses it and the page shows the upgrade alert.
 */
@RunWith(RobolectricTestRunner.class)
public class WatermarkPageTest {

    /**
     * Both tests buy the watermark, and forgetting purchases afterwards lets the next test start
     * unbought.
     */
    @After
    public void unbought() {
        ConfTestEngine.forgetPurchases();
    }

    @Test
    public void withFunctionDetailsOnTheServerRefusesAnUnboughtWatermarkWithTheUpgradeAlertAndTakesItOnceBought() {
        // Opens a hosted meeting with one config switch on, then walks the menu dialogs by their
        // visible texts.
        TeleVideoConfActivity screen = MeetingScreen.asHostWith(new String[] {"enable_biz_function_config"}, "weekly", "g1");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        // Each tap opens a new dialog, so the latest dialog is fetched again before every step.
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Settings");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Watermark");
        DtSwitchView watermark = ShadowDialog.getLatestDialog().findViewById(R.id.fl_watermark_switch);
        watermark.performClick();
        ConfTestEngine.idle();
        // After the refusal both the switch and the session's watermark stay off, and the upgrade
        // alert is the latest dialog.
        assertFalse(watermark.isSwitchOn());
        assertFalse(WatermarkHelper.isConfWatermarkEnabled(MeetingScreen.session()));
        assertNotNull(MeetingScreen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Upgrade your plan to use this function"));

        // After the purchase the same click is accepted, and the switch and the session's
        // watermark both turn on.
        SimpleConfRpcService.buyFunction(ConfBizFunction.Watermark.getKey());
        watermark.performClick();
        ConfTestEngine.idle();
        assertTrue(watermark.isSwitchOn());
        assertTrue(WatermarkHelper.isConfWatermarkEnabled(MeetingScreen.session()));
    }

    @Test
    public void switchFollowsTheMeetingLocksForASecurityGroupAndATapSetsIt() {
        // Bought before the call so the final tap is not refused.
        SimpleConfRpcService.buyFunction(ConfBizFunction.Watermark.getKey());
        ConfTestEngine.init("1001");
        IConfSession session = ConfTestEngine.call("weekly");

        // With a third argument of 1 the switch reads on but disabled. open() builds a new
        // fragment each time, so each reading reflects the state set just before it.
        ConfWatermarkHelper.setWatermarkEnabled(session, true, 1, null);
        ConfTestEngine.idle();
        DtSwitchView locked = open();
        assertTrue(locked.isSwitchOn());
        assertFalse(locked.isEnabled());

        // The same on state with 2 leaves the switch enabled.
        ConfWatermarkHelper.setWatermarkEnabled(session, true, 2, null);
        ConfTestEngine.idle();
        DtSwitchView free = open();
        assertTrue(free.isSwitchOn());
        assertTrue(free.isEnabled());

        ConfWatermarkHelper.setWatermarkEnabled(session, false, 2, null);
        ConfTestEngine.idle();
        DtSwitchView off = open();
        assertFalse(off.isSwitchOn());

        // A tap on the enabled, off switch turns on both the switch and the session's watermark.
        off.performClick();
        ConfTestEngine.idle();
        assertTrue(off.isSwitchOn());
        assertTrue(WatermarkHelper.isConfWatermarkEnabled(session));
    }

    /**
     * Hosts a fresh page in a new activity. commitNow attaches it synchronously, so its view
     * exists when the switch is looked up.
     */
    private static DtSwitchView open() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TeleConfWatermarkFragment page = new TeleConfWatermarkFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.getView().findViewById(R.id.fl_watermark_switch);
    }
}
