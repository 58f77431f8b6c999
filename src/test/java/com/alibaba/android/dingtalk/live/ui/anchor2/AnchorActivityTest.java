package com.alibaba.android.dingtalk.live.ui.anchor2;

import static com.alibaba.android.dingtalk.live.LiveTestSupport.idle;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.launchLiveModule;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.dingtalk.live.anchor.AnchorManager;
import com.alibaba.android.dingtalk.live.idl.client.InMemoryLiveServer;
import com.alibaba.android.dingtalk.live.ui.create.CreateLiveActivity;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.R;

/** Job 7: the anchor page the create page hands over to: a countdown, then the live goes on; the anchor ends it. */
@RunWith(RobolectricTestRunner.class)
public class AnchorActivityTest {

    @Test
    public void countdownPublishesTheLiveAndStopEndsIt() {
        launchLiveModule();
        login(9L);
        Application app = RuntimeEnvironment.getApplication();
        CreateLiveActivity create = Robolectric.buildActivity(CreateLiveActivity.class,
                new Intent().setClassName(app, CreateLiveActivity.class.getName()).putExtra("cid", "c1")).setup().get();
        ((EditText) create.findViewById(R.id.live_create_title)).setText("Weekly");
        create.findViewById(R.id.live_create_start).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<AnchorActivity> controller = Robolectric.buildActivity(AnchorActivity.class, intent).create();
        AnchorActivity page = controller.get();

        // every tap is refused until the countdown (when the page shows) has run and the live is on
        page.findViewById(R.id.tv_stop).performClick();
        idle();
        assertEquals("The live has not started", ShadowToast.getTextOfLatestToast());
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        LiveInfoObject live = AnchorManager.getInstance().liveInfo;
        assertEquals(InMemoryLiveServer.LIVING, (int) InMemoryLiveServer.getInstance().getLive(live.liveUuid).status);
        assertEquals("Live", ((TextView) page.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("Weekly", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        // ending asks first; confirmed, the live server ends the live and the page closes
        page.findViewById(R.id.tv_stop).performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(InMemoryLiveServer.ENDED, (int) InMemoryLiveServer.getInstance().getLive(live.liveUuid).status);
        assertTrue(page.isFinishing());
        assertFalse(AnchorManager.getInstance().living);
    }

    @Test
    public void withoutALiveThePageCloses() {
        launchLiveModule();
        AnchorManager.getInstance().release();
        AnchorActivity page = Robolectric.buildActivity(AnchorActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), AnchorActivity.class.getName())).create().get();
        idle();
        assertTrue(page.isFinishing());
        assertEquals("Parameter error", ShadowToast.getTextOfLatestToast());
    }
}
