/*
 * Opens CreateLiveActivity with Robolectric and reads the intent it starts for the anchor page.
 * The application's package manager is given that anchor component by name before each launch. The
 * tests cover the hand-over of the title, camera, clarity and beauty choices. They also cover a
 * launch with no cid extra, and the degrade confirmation dialog. That dialog is raised either by
 * InMemoryLiveServer degrading link mic or by the test_downgrade_rtmp_1213 switch. Launches go
 * through app() and createPage.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.dingtalk.live.idl.client.InMemoryLiveServer;
import com.alibaba.android.dingtalk.live.ui.create.CreateLiveActivity;
import com.alibaba.android.dingtalk.live.ui.create.CreateLiveInfo;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;

/**
 * Job 6: the create-live page that the start flow opens. The anchor page it hands over to comes
 * with job 7; here the package manager knows its name so the hand-over intent can be read.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateLiveTest {
    /**
     * The started intent's component class name is compared against this string.
     */
    static final String ANCHOR = "com.alibaba.android.dingtalk.live.ui.anchor2.AnchorActivity";

    private static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the anchor component with the shadow package manager if it is missing, so the
        // hand-over intent names a component that is known.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app, ANCHOR));
        return app;
    }

    private static Intent createPage(Application app) {
        // Targets the create page by class name. Callers add extras such as cid.
        return new Intent().setClassName(app, CreateLiveActivity.class.getName());
    }

    @Test
    public void goLiveHandsTitleCameraAndBeautyToTheAnchorPage() {
        launchLiveModule();
        Application app = app();
        CreateLiveActivity page = Robolectric.buildActivity(CreateLiveActivity.class,
                createPage(app).putExtra("cid", "c1")).setup().get();

        // A single camera tap. The handed-over info below carries cameraId 0.
        page.findViewById(R.id.live_create_camera).performClick();
        page.findViewById(R.id.live_create_clarity).performClick();
        AlertDialog clarity = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Picks the first clarity item, which the label shows as "Standard". The handed-over live
        // info below has codeLevel 1.
        shadowOf(clarity.getListView()).performItemClick(0);
        assertEquals("Standard", ((TextView) page.findViewById(R.id.live_create_clarity)).getText().toString());

        // Starting with an empty title is refused with a toast, and no anchor intent is started.
        page.findViewById(R.id.live_create_start).performClick();
        assertEquals("Enter a title first", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.live_create_title)).setText("Title");
        page.findViewById(R.id.live_create_start).performClick();

        // The start is recorded on the application's shadow, so it is read from there.
        Intent anchor = shadowOf(app).getNextStartedActivity();
        assertEquals(ANCHOR, anchor.getComponent().getClassName());
        assertTrue(anchor.getBooleanExtra("intent_extra_from_create_live", false));
        CreateLiveInfo createInfo = (CreateLiveInfo) anchor.getSerializableExtra("intent_extra_create_live_info");
        assertEquals(0, createInfo.cameraId);
        assertTrue(createInfo.isBeautyOn);
        LiveInfoObject liveInfo = (LiveInfoObject) anchor.getSerializableExtra("intent_key_live_info_object");
        assertEquals("Title", liveInfo.title);
        assertEquals(1, liveInfo.codeLevel);
        // The create page finishes once it has handed over.
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutAConversationThePageCloses() {
        launchLiveModule();
        // Without a cid extra, the page finishes as soon as it is set up and shows "Parameter
        // error".
        CreateLiveActivity page = Robolectric.buildActivity(CreateLiveActivity.class, createPage(app())).setup().get();
        assertTrue(page.isFinishing());
        assertEquals("Parameter error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUniformLiveAskedToDegradeGoesOnWithoutLinkMicAfterConfirming() throws Exception {
        launchLiveModule();
        // Sets the in-memory server to ask for a link-mic degrade with this reason.
        InMemoryLiveServer.getInstance().degradeMcs("Link mic is busy");
        Application app = app();
        LiveInfoObject uniform = new LiveInfoObject();
        // unifyLiveType 2 marks the live info that is passed in as a uniform live.
        uniform.unifyLiveType = 2;
        CreateLiveActivity page = Robolectric.buildActivity(CreateLiveActivity.class, createPage(app)
                .putExtra("cid", "c1").putExtra("intent_extra_live_info", uniform)).setup().get();
        ((EditText) page.findViewById(R.id.live_create_title)).setText("Open talk");
        page.findViewById(R.id.live_create_start).performClick();

        // Waits until the latest dialog is an AlertDialog before reading it.
        await(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(confirm);
        // While the confirmation is showing, the page stays open.
        assertFalse(page.isFinishing());
        // Confirming lets creation go on, and idle runs what that queued.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent anchor = shadowOf(app).getNextStartedActivity();
        LiveInfoObject liveInfo = (LiveInfoObject) anchor.getSerializableExtra("intent_key_live_info_object");
        // The live that is handed over has link mic turned off.
        assertFalse(liveInfo.enableLinkMic);
        assertNotNull(liveInfo.liveUuid);
        // The server has stored the live under the uuid that was handed over, with the title typed
        // above.
        assertEquals("Open talk", InMemoryLiveServer.getInstance().getLive(liveInfo.liveUuid).title);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theDegradeTestSwitchAsksToConfirmThoughTheServerSendsNoReason() throws Exception {
        launchLiveModule();
        // Turns the test switch on. The finally block turns it off again even if an assertion
        // fails.
        grays(gray("test_downgrade_rtmp_1213", true));
        try {
            LiveInfoObject uniform = new LiveInfoObject();
            uniform.unifyLiveType = 2;
            CreateLiveActivity page = Robolectric.buildActivity(CreateLiveActivity.class, createPage(app())
                    .putExtra("cid", "c1").putExtra("intent_extra_live_info", uniform)).setup().get();
            ((EditText) page.findViewById(R.id.live_create_title)).setText("Open talk");
            // No degrade was set on the server here, yet a confirmation dialog still appears.
            page.findViewById(R.id.live_create_start).performClick();

            await(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog);
            assertTrue(ShadowAlertDialog.getLatestDialog() instanceof AlertDialog);
            assertFalse(page.isFinishing());
        } finally {
            grays(gray("test_downgrade_rtmp_1213", false));
        }
    }
}
