/*
 * Checks the notice shown to a member when someone else cloud-records the meeting. With record
 * privacy and the paid-feature check turned on, the host and a guest join, the recorder's profile
 * is saved, and an activity is attached to the guest's alert manager. An unbought recording is
 * refused and shows no notice. After buying, the guest sees one delayed dialog naming the
 * recorder, and confirming it stores an attribute on the guest's member. A second recording then
 * shows no notice.
 */
package com.alibaba.android.mozisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.record.RecordService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction;

import unnamed.BaseComponent;
import unnamed.RecordAlertManager;
import unnamed.SimpleConfRpcService;
import unnamed.UserEngine;

/**
 * A member is told once that someone else records the meeting; acknowledging it is kept on the
 * server. Unbought, the server refuses the recording.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordAlertTest {

    /**
     * Clears bought functions after each test so a purchase here does not carry into other tests.
     */
    @After
    public void unbought() {
        ConfTestEngine.forgetPurchases();
    }

    @Test
    public void unboughtCloudRecordingIsRefusedBoughtAnotherMembersShowsTheNoticeOnceAndTheServerKeepsItWasSeen() {
        ConfTestEngine.init("7001");
        ConfTestEngine.GRAYS.put("record_privacy_enabled", "true");
        ConfTestEngine.GRAYS.put("enable_biz_function_config", "true");
        IConfSession host = ConfTestEngine.call("recorded");
        ConfTestEngine.signIn("7002");
        IConfSession guest = ConfTestEngine.join(host.getConfId());
        UserProfileExtensionObject recorder = new UserProfileExtensionObject();
        recorder.uid = 7001L;
        recorder.nick = "Grace";
        // Saved so the notice can show the recorder's nick instead of only the uid.
        UserEngine.getInstance().saveUserProfile(recorder, 7001L);

        // As the running meeting page does when record privacy is on.
        assertTrue(RecordAlertManager.Companion.isRecordPrivacyEnabled(guest));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RecordAlertManager alerts = BaseComponent.getComponent(guest, RecordAlertManager.class);
        // Gives the manager a running page to show its dialog on.
        alerts.setActivity(page);

        // Cloud recording is paid: unbought, the server refuses it, whatever the client's switches say.
        host.getAPI(RecordService.class).startCloudRecord();
        // Advances the main looper as far as the notice delay used below, so any notice would
        // already be visible.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(RecordService.CloudRecordState.Stopped, host.getAPI(RecordService.class).getCloudRecordStatus().state);
        assertNull(guest.getAPI(RecordService.class).getCloudRecordStatus().recorderUid);
        assertNull(ShadowDialog.getLatestDialog());
        // Buys the function on the server side; the same start call below now succeeds.
        SimpleConfRpcService.buyFunction(ConfBizFunction.CloudRecord.getKey());

        host.getAPI(RecordService.class).startCloudRecord();
        ConfTestEngine.idle();
        assertEquals("7001", guest.getAPI(RecordService.class).getCloudRecordStatus().recorderUid);
        // Right after the recording starts no dialog is up yet; it appears only after the main
        // looper moves on.
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("Grace"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the acknowledgement time to reach the server and come back as a member attribute.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("1", guest.getSelf().getAttributes().get("has_shown_record_alert"));

        // A later recording gives no second notice.
        ShadowDialog.reset();
        host.getAPI(RecordService.class).stopCloudRecord();
        ConfTestEngine.idle();
        host.getAPI(RecordService.class).startCloudRecord();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Confirms the second recording really started, so the missing dialog means no second
        // notice.
        assertEquals(RecordService.CloudRecordState.Recording, guest.getAPI(RecordService.class).getCloudRecordStatus().state);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
