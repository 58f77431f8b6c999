/*
 * Tests the live settings page in its two modes. Opened from the create page before a live,
 * switching off thumb-ups asks for confirmation first, and the settings chosen go back as a
 * SettingObject in the result intent. Opened from a live room, the switch change is sent to the
 * server when the page finishes, but only if the live has a uuid. Each page is built from the
 * intent that LiveNavigator started for result, read back from the shadowed caller activity.
 */
package com.alibaba.android.dingtalk.live;

import static com.alibaba.android.dingtalk.live.LiveTestSupport.await;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.gray;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.grays;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.idle;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.launchLiveModule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.android.dingtalk.live.idl.client.InMemoryLiveServer;
import com.alibaba.android.dingtalk.live.idl.models.LiveInfoModel;
import com.alibaba.android.dingtalk.live.ui.create.CreateLiveInfo;
import com.alibaba.android.dingtalk.live.ui.setting.LiveSettingActivity;
import com.alibaba.android.dingtalk.live.ui.setting.SettingObject;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalkui.widget.DtSwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.LiveNavigator;
import unnamed.R;

/** Job 20: the live settings page as the create page and a live room open it. */
@RunWith(RobolectricTestRunner.class)
public class LiveSettingTest {

    /**
     * setup drives the activity through create, start and resume with the navigator's intent, so
     * the page reads its extras as it would in the app.
     */
    private static LiveSettingActivity open(Intent intent) {
        return Robolectric.buildActivity(LiveSettingActivity.class, intent).setup().get();
    }

    @Test
    public void beforeTheLiveDisablingThumbUpsAsksFirstAndTheChoiceGoesBack() {
        launchLiveModule();
        // This gray switch is turned on before the page opens; the confirmation and share settings
        // below are checked with it on.
        grays(gray("share_live_upgrade_enabled_and_v2_android", true));
        Activity createPage = Robolectric.buildActivity(Activity.class).setup().get();
        LiveNavigator.openCreateLiveSetting(createPage, "create", new LiveInfoObject(), new CreateLiveInfo(), 7);
        Intent opened = shadowOf(createPage).getNextStartedActivityForResult().intent;
        LiveSettingActivity page = open(opened);

        DtSwitchView thumbUp = page.findViewById(R.id.disable_thumb_up_btn);
        // The click alone leaves the switch unchecked; it becomes checked only once the dialog's
        // positive button confirms it.
        thumbUp.performClick();
        assertFalse(thumbUp.isChecked());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(thumbUp.isChecked());

        // Choosing member only turns outside-group broadcasting off; finish sets the result
        // intent, which carries both choices under "intent_extra_setting_object".
        page.findViewById(R.id.tv_member_only).performClick();
        page.finish();
        SettingObject result = (SettingObject) shadowOf(page).getResultIntent().getSerializableExtra("intent_extra_setting_object");
        assertTrue(result.shareSetting.disableThumbup);
        assertFalse(result.shareSetting.allowOutSideGroupBroadcast);
    }

    @Test
    public void duringTheLiveTheThumbUpSwitchGoesToTheServer() throws Exception {
        launchLiveModule();
        InMemoryLiveServer server = InMemoryLiveServer.getInstance();
        LiveInfoModel live = new LiveInfoModel();
        live.liveUuid = "s1";
        server.putLive(live);
        LiveInfoObject liveInfo = new LiveInfoObject();
        liveInfo.liveUuid = "s1";
        liveInfo.cid = "c1";
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        // The room opens the page with the "anchor" source and live info that carries uuid s1, so
        // the server holds a matching live to update.
        LiveNavigator.openLiveSetting(room, "c1", new SettingObject(true, true, true, false), "anchor", liveInfo, null, 8);
        LiveSettingActivity page = open(shadowOf(room).getNextStartedActivityForResult().intent);

        DtSwitchView thumbUp = page.findViewById(R.id.disable_thumb_up_btn);
        thumbUp.performClick();
        // During a live the switch changes at once and no confirmation dialog appears.
        assertTrue(thumbUp.isChecked());
        assertNull(ShadowAlertDialog.getLatestDialog());
        page.finish();
        // The update is sent on finish and lands asynchronously, so await polls for up to 3 s
        // until the server's live has interaction settings.
        await(() -> server.getLive("s1").liveInteractionSetting != null);
        assertEquals(Boolean.TRUE, server.getLive("s1").liveInteractionSetting.disableThumbup);

        // a live without uuid: nothing is asked
        int requests = server.requestCount();
        // The same steps with a null uuid must leave the request count taken above unchanged.
        liveInfo.liveUuid = null;
        LiveNavigator.openLiveSetting(room, "c1", new SettingObject(true, true, true, false), "anchor", liveInfo, null, 8);
        page = open(shadowOf(room).getNextStartedActivityForResult().intent);
        page.<DtSwitchView>findViewById(R.id.disable_thumb_up_btn).performClick();
        page.finish();
        idle();
        assertEquals(requests, server.requestCount());
    }
}
