/*
 * Opens a host meeting with cloud recording bought and the calling_members_notice_opt gray on,
 * then enters full screen through the local "toggle_fullscreen" broadcast. The missing End meeting
 * button shows that the page is in full screen. The number of shown views under the live-record
 * container is taken as a baseline. Starting a cloud recording must raise that number and show the
 * started toast, and stopping it must drop the number below the baseline. A second broadcast
 * leaves full screen.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.running.floatfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.record.RecordService;
import com.alibaba.android.rimet.R;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The top float of the running page: in full screen the recording badge shows while the meeting is recorded and goes when it stops. */
@RunWith(RobolectricTestRunner.class)
public class FloatNoticesTest {

    @After
    public void unbought() {
        // Clears purchases after each test, so the bought cloud recording does not carry over into
        // other tests.
        ConfTestEngine.forgetPurchases();
    }

    @Test
    public void theRecordingBadgeShowsInFullScreenWhileTheMeetingIsRecordedOnly() throws InterruptedException {
        // Cloud recording is bought before the meeting opens, so the page is built with it
        // available.
        unnamed.SimpleConfRpcService.buyFunction(com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction.CloudRecord.getKey());
        TeleVideoConfActivity screen = MeetingScreen.asHostWith(new String[] {"calling_members_notice_opt"}, "weekly", "g1");
        final IConfSession self = MeetingScreen.session();
        ViewGroup notices = screen.findViewById(R.id.layout_conf_live_record_container);
        RecordService hostRecord = self.getAPI(RecordService.class);
        // The same broadcast toggles full screen on and off. Idling lets the page apply it before
        // the check.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("toggle_fullscreen"));
        ConfTestEngine.idle();
        assertNull(MeetingScreen.withText(screen.getWindow().getDecorView(), "End meeting"));
        assertEquals(View.VISIBLE, notices.getVisibility());
        // quiet is the count of shown views while nothing is recorded, and the later changes are
        // measured against it.
        int quiet = count(notices);

        hostRecord.startCloudRecord();
        // The service is looked up again on every poll, and the test waits until the recording
        // state is Recording.
        waitFor(() -> self.getAPI(RecordService.class).getCloudRecordStatus().state == RecordService.CloudRecordState.Recording);
        assertEquals("Cloud recording started", ShadowToast.getTextOfLatestToast());
        assertTrue(count(notices) > quiet);

        hostRecord.stopCloudRecord();
        // The test waits for the Stopped state before counting again.
        waitFor(() -> self.getAPI(RecordService.class).getCloudRecordStatus().state == RecordService.CloudRecordState.Stopped);
        // The badge is gone, and with it the emptied notice row.
        assertTrue(count(notices) < quiet);

        // The second broadcast returns the page to normal, and End meeting shows again.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("toggle_fullscreen"));
        ConfTestEngine.idle();
        assertNotNull(MeetingScreen.withText(screen.getWindow().getDecorView(), "End meeting"));
    }

    /** The shown views under the view. */
    private static int count(View view) {
        // A view that is not VISIBLE counts 0, and its children are not visited even if they are
        // visible themselves. Example: a shown container with a shown text and a shown group
        // holding one shown child counts 1 + 1 + (1 + 1) = 4.
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int shown = 1;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown += count(((ViewGroup) view).getChildAt(i));
            }
        }
        return shown;
    }

    /**
     * Tries at most 200 rounds of a 10 ms sleep plus an engine idle, about two seconds of sleep,
     * then asserts the check once more.
     */
    private static void waitFor(BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 200 && !check.getAsBoolean(); i++) {
            Thread.sleep(10);
            ConfTestEngine.idle();
        }
        assertTrue(check.getAsBoolean());
    }
}
