/*
 * Checks the meeting licence page under More then Settings. With no licence detail published for
 * the conference, it shows Load failed. After a detail is published, its Refresh lists the base
 * and advanced features. The test builds that detail itself, with one feature per list, a purchase
 * guide and an action schema, then taps Upgrade and reads the next started activity. The feature
 * helper fills a function model with a name and an explain text derived from it.
 */
package com.alibaba.android.teleconf.mozi.panel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziActionInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziLicenseFunctionModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziListLicenseDetailResultModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziPurchaseGuideModel;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import unnamed.SimpleConfRpcService;

/**
 * More, Settings, Meeting licence: the conference's licence detail from the server, its base and
 * advanced features; with none, the load-failed page, whose Refresh asks again; the host's upgrade
 * opens the purchase link.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingLicenceTest {

    @Test
    public void theLicencePageListsThePublishedFeaturesAfterARefreshAndUpgradeOpensTheLink() {
        TeleVideoConfActivity screen = MeetingScreen.asHostWith(new String[] {"enable_biz_function_config"}, "weekly", "g1");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Settings");
        View settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MeetingScreen.tap(settings, "Meeting licence");
        // Nothing is published yet for this conference, so the first load fails.
        assertNotNull(MeetingScreen.withText(settings, "Load failed"));

        MoziListLicenseDetailResultModel detail = new MoziListLicenseDetailResultModel();
        detail.baseFunctions = Collections.singletonList(feature("Screen sharing"));
        detail.advancedFunctions = Collections.singletonList(feature("Live streaming"));
        detail.purchaseGuide = new MoziPurchaseGuideModel();
        detail.purchaseGuide.content = "Upgrade for more";
        detail.purchaseGuide.buttonName = "Upgrade";
        detail.actionInfo = new MoziActionInfoModel();
        detail.actionInfo.schema = "https://buy.example/plan?from=conf";
        // The detail is keyed by the current session's conference id, so it is published only once
        // the meeting is open.
        SimpleConfRpcService.publishLicenceDetail(MeetingScreen.session().getConfId(), detail);
        // Refresh asks again within the same settings view, which then shows the lists in place of
        // the failure.
        MeetingScreen.tap(settings, "Refresh");
        assertNull(MeetingScreen.withText(settings, "Load failed"));
        assertNotNull(MeetingScreen.withText(settings, "Basic features"));
        assertNotNull(MeetingScreen.withText(settings, "Screen sharing"));
        assertNotNull(MeetingScreen.withText(settings, "Advanced features"));
        assertNotNull(MeetingScreen.withText(settings, "Live streaming"));

        MeetingScreen.tap(settings, "Upgrade");
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The opened data is the schema with a channel parameter appended; the schema already has
        // a query, so the parameter is joined with & rather than ?.
        assertEquals("https://buy.example/plan?from=conf&channel=video_ding_meeting_information", page.getDataString());
    }

    private static MoziLicenseFunctionModel feature(String name) {
        MoziLicenseFunctionModel feature = new MoziLicenseFunctionModel();
        feature.functionName = name;
        // For "Screen sharing" the explain text becomes "Screen sharing for every meeting".
        feature.explainText = name + " for every meeting";
        return feature;
    }
}
