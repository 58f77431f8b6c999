/*
 * Starts a live through LiveInterface from fresh AppCompatActivity instances backed by
 * InMemoryLiveServer. It checks which dialog or page follows each permission state, then has login
 * offer an unfinished live and stops it from the offer. LiveTestSupport supplies the module
 * launch, gray switches, idling and waiting used here. The server is a shared singleton, and the
 * first test calls reset before it expects the create page, so the order of its steps matters.
 */
package unnamed;

import static com.alibaba.android.dingtalk.live.LiveTestSupport.await;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.gray;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.grays;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.idle;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.launchLiveModule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.dingtalk.live.guide.GuideDialog;
import com.alibaba.android.dingtalk.live.idl.client.InMemoryLiveServer;
import com.alibaba.android.dingtalk.live.idl.models.LiveInfoModel;
import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalkbase.widgets.views.CustomDialogV3;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starting a live as anchor: the permission gate, and the unfinished live offered after a restart. */
@RunWith(RobolectricTestRunner.class)
public class StartLiveUtilsTest {

    /**
     * Builds a new activity each time, starts from it with an empty bundle and idles, so any
     * dialog or started page is in place when the caller looks.
     */
    private static Activity start() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LiveInterface.getInstance().startLive(activity, new Bundle());
        idle();
        return activity;
    }

    @Test
    public void permissionRepliesLeadToGuidesOrTheCreatePage() {
        launchLiveModule();
        InMemoryLiveServer server = InMemoryLiveServer.getInstance();
        // With requirement 2 and 9L unmet, the latest dialog is a CustomDialogV3 titled
        // dt_lv_auth_org_to_start.
        server.addUnmetRequirement(2, 9L);
        start();
        CustomDialogV3 single = (CustomDialogV3) ShadowDialog.getLatestDialog();
        assertEquals(single.getContext().getString(R.string.dt_lv_auth_org_to_start), single.getTitleText().toString());

        // Adding requirement 1 with 0L makes the next start show a GuideDialog instead.
        server.addUnmetRequirement(1, 0L);
        start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuideDialog);

        // After reset, the start opens CreateLiveActivity, checked by class name string.
        server.reset();
        Activity activity = start();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.alibaba.android.dingtalk.live.ui.create.CreateLiveActivity", next.getComponent().getClassName());
    }

    @Test
    public void anUnfinishedLiveIsOfferedAfterLoginAndCanBeStopped() throws Exception {
        launchLiveModule();
        InMemoryLiveServer server = InMemoryLiveServer.getInstance();
        // The live is u9 in chat c9, owned by the signed-in open id, in the LIVING state and with
        // a push url. This matches the unfinished record stored below.
        LiveInfoModel live = new LiveInfoModel();
        live.liveUuid = "u9";
        live.cid = "c9";
        live.anchorId = com.alibaba.wukong.auth.AuthService.getInstance().getOpenId();
        live.status = InMemoryLiveServer.LIVING;
        live.inputStreamUrl = "rtmp://push/u9";
        server.putLive(live);
        // The record is UnfinishedLiveInfo for u9 as JSON under unfinished_live_info, and the gray
        // switch enable_cold_start_restore_live_android is on.
        PreferenceStore.putString(null, "unfinished_live_info", JsonUtils.toJson(new UnfinishedLiveInfo("u9", 2)));
        grays(gray("enable_cold_start_restore_live_android", true));
        Statistics statistics = (Statistics) Doraemon.getArtifact(Statistics.STATISTICS_ARTIFACT);
        // Read first so the checks below are relative to any stops counted earlier.
        int stops = statistics.getCount("custom:live_flow/stop_live");

        Robolectric.buildActivity(AppCompatActivity.class).setup();
        LiveInterface.getInstance().onLoginSuccess();
        idle();
        // Login offers the live as a list sheet in the latest dialog.
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = sheet.getListView();
        // Picking row 1 stops the live. The wait ends once the stop counter rises, after which the
        // server holds u9 as ENDED and exactly one stop was added.
        rows.performItemClick(rows.getChildAt(1), 1, rows.getAdapter().getItemId(1));
        await(() -> statistics.getCount("custom:live_flow/stop_live") > stops);

        assertEquals(Integer.valueOf(InMemoryLiveServer.ENDED), server.getLive("u9").status);
        assertEquals(stops + 1, statistics.getCount("custom:live_flow/stop_live"));
    }
}

