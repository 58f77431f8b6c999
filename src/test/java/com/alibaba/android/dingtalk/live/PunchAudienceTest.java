/*
 * Tests the check-in dialog a viewer sees on entering an interaction room where the server holds
 * an open check-in task. A PunchViewerPresenter is attached to an InteractionPlugin before
 * enterRoom, and idle lets the resulting dialog show. The first test follows one dialog through
 * the inviter's name, the countdown, the back key's confirmation and the tap that records the
 * check-in. The second shows that a viewer who has already checked in sees no dialog on entering
 * again.
 */
package com.alibaba.android.dingtalk.live;

import static com.alibaba.android.dingtalk.live.LiveTestSupport.idle;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.launchLiveModule;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.avbase.plugin.interaction.InteractionPlugin;
import com.alibaba.android.avbase.plugin.interaction.punch.viewer.PunchAudienceDialog;
import com.alibaba.android.avbase.plugin.interaction.punch.viewer.PunchViewerPresenter;
import com.alibaba.android.dingtalk.live.idl.client.InMemoryLiveServer;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import unnamed.R;
import unnamed.UserEngine;

/** Job 21: a viewer's check-in, as the live room's interaction room brings it. */
@RunWith(RobolectricTestRunner.class)
public class PunchAudienceTest {

    @Test
    public void anOpenCheckInCountsDownAsksBeforeLeavingAndTakesATap() throws Exception {
        launchLiveModule();
        login(3L);
        InMemoryLiveServer server = InMemoryLiveServer.getInstance();
        UserProfileExtensionObject host = new UserProfileExtensionObject();
        host.uid = 4119L;
        host.nick = "Host Li";
        // The host's profile is saved under the uid that starts the task, so the dialog can name
        // the inviter as "Host Li".
        UserEngine.getInstance().saveProfile(host, 4119L);
        // The call returns the task id that hasPunched checks later; with a 90_000 duration the
        // countdown shows one minute and some seconds, so the value acts as milliseconds.
        String task = server.startPunchTask("room1", 4119L, 90_000L);
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();

        InteractionPlugin interaction = new InteractionPlugin();
        PunchViewerPresenter presenter = new PunchViewerPresenter(room);
        // The presenter is attached before enterRoom so it is listening when the room reports its
        // open task.
        presenter.attach(interaction);
        interaction.enterRoom("room1", null);
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PunchAudienceDialog);
        assertTrue(dialog.isShowing());
        // the inviter is named as the contacts know them
        assertEquals(String.format(room.getString(R.string.dt_live_user_invite_punch), "Host Li"),
                ((TextView) dialog.findViewById(R.id.inviter)).getText().toString());
        TextView countDown = dialog.findViewById(R.id.count_down);
        // the countdown runs from the task's end: a minute and some seconds are left
        assertTrue(countDown.getText().toString(), countDown.getText().toString().matches("01:[0-3][0-9]"));
        ((PunchAudienceDialog) dialog).updateTime(90);
        assertEquals("01:30", countDown.getText().toString());

        // The back key opens an AlertDialog asking for confirmation instead of closing; dismissing
        // that confirmation keeps the check-in dialog showing.
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof AlertDialog);
        confirm.dismiss();
        assertTrue(dialog.isShowing());

        Thread.sleep(450); // taps closer than 400 ms to the last one are dropped
        dialog.findViewById(R.id.punch_layout).performClick();
        idle();
        // After the tap the server holds user 3's check-in, the countdown is hidden and the tap
        // area is disabled against a second tap.
        assertTrue(server.hasPunched(task, 3L));
        assertEquals(View.GONE, countDown.getVisibility());
        assertFalse(dialog.findViewById(R.id.punch_layout).isEnabled());
    }

    @Test
    public void aCheckInAlreadyDoneIsNotShownAgain() throws Exception {
        launchLiveModule();
        login(4L);
        InMemoryLiveServer server = InMemoryLiveServer.getInstance();
        server.startPunchTask("room2", 9L, 60_000L);
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        InteractionPlugin interaction = new InteractionPlugin();
        PunchViewerPresenter first = new PunchViewerPresenter(room);
        first.attach(interaction);
        interaction.enterRoom("room2", null);
        idle();
        // This waits past the 400 ms limit on taps described above.
        Thread.sleep(450);
        ShadowDialog.getLatestDialog().findViewById(R.id.punch_layout).performClick();
        idle();
        // Detaching stops the first presenter from reacting, so only the second one can show a
        // dialog.
        first.detach();

        // After the reset getLatestDialog answers null unless a new dialog is shown.
        ShadowDialog.reset();
        PunchViewerPresenter again = new PunchViewerPresenter(room);
        InteractionPlugin reentered = new InteractionPlugin();
        again.attach(reentered);
        reentered.enterRoom("room2", null);
        idle();
        // The server already holds this viewer's check-in for room2, so entering again shows
        // nothing.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
