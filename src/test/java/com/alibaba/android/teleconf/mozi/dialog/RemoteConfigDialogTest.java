/*
 * Checks the server-configured dialog in two ways. End to end, a create request that the test RPC
 * service refuses makes the meeting screen show the server's alert and finish once its button is
 * tapped. Directly, showDialog gets a hand-built data provider, and the test checks its return
 * value, the dialog it shows and the tasks it runs. The provider helper fixes the title and
 * message, so each case changes only the type and the buttons. The test idles the main looper
 * after each show or click so that posted dialog work and click handlers run before the
 * assertions.
 */
package com.alibaba.android.teleconf.mozi.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.teleconf.mozi.activity.CreateConfIntent;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.SimpleConfRpcService;

/**
 * A dialog the server configures (join refused and the like): type "alert" shows the server's
 * title, message and buttons, and may only be closed by a button; the positive button runs the
 * confirm task, the negative one the cancel task. Another type shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigDialogTest {

    /**
     * Builds a provider whose type and buttons come from the caller while the title and message
     * stay fixed. The alert case reads that message back from the dialog's message view.
     */
    private static RemoteConfigDialog.DataProvider data(String type, List<RemoteConfigDialog.ButtonAction> buttons) {
        return new RemoteConfigDialog.DataProvider() {
            public String getDialogType() {
                return type;
            }

            public String getTitle() {
                return "Meeting is full";
            }

            public String getMessage() {
                return "Upgrade to invite more people";
            }

            public List<RemoteConfigDialog.ButtonAction> getButtons() {
                return buttons;
            }
        };
    }

    @Test
    public void aCallTheServerRefusesWith55001ShowsTheServersDialogAndClosesTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ConfTestEngine.init("7301");
        // Queues a refusal for the next call carrying an alert payload with one button. Its
        // whichButton of -1 equals DialogInterface.BUTTON_POSITIVE, so the positive button clicked
        // below is the server's "Got it".
        SimpleConfRpcService.refuseNext("7301", "55001",
                "{\"dialogType\":\"alert\",\"title\":\"Meeting is full\",\"message\":\"Your plan allows 3 meetings at a time\","
                        + "\"buttons\":[{\"whichButton\":-1,\"buttonText\":\"Got it\"}]}");
        CreateConfIntent create = new CreateConfIntent();
        create.confType = "VideoConf";
        create.confTitle = "all hands";
        create.calleeList = Collections.singletonList(7302L);
        // Under Robolectric startCreate only records the start intent on the shadow application.
        // The activity is then built from that same intent, so it sees this create request.
        TeleVideoConfActivity.startCreate(app, create);
        TeleVideoConfActivity screen = Robolectric.buildActivity(TeleVideoConfActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Runs the engine's queued work so the refused call reaches the screen and its dialog is
        // shown before the checks.
        ConfTestEngine.idle();

        // The screen is still open while the dialog is up; it starts finishing only after the
        // button click is handled.
        assertFalse(screen.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your plan allows 3 meetings at a time", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void alertShowsTheServersButtonsAndRunsTheirTasks() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> ran = new ArrayList<>();
        List<RemoteConfigDialog.ButtonAction> buttons = Arrays.asList(
                new RemoteConfigDialog.ButtonAction(DialogInterface.BUTTON_POSITIVE, "Upgrade", null),
                new RemoteConfigDialog.ButtonAction(DialogInterface.BUTTON_NEGATIVE, "Later", null));

        // "toast" is not "alert", so showDialog returns false and creates no dialog. A later
        // getLatestDialog therefore finds the alert and not a leftover.
        assertFalse(RemoteConfigDialog.showDialog(activity, data("toast", buttons), () -> ran.add("confirm"), null));
        assertNull(ShadowDialog.getLatestDialog());

        assertTrue(RemoteConfigDialog.showDialog(activity, data("alert", buttons), () -> ran.add("confirm"), () -> ran.add("cancel")));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Upgrade to invite more people", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Not cancelable means back or an outside touch cannot close it; the buttons are the only
        // way out.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button must run only the cancel task: a list holding just "cancel" shows
        // that confirm did not run as well.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("cancel"), ran);

        // no buttons configured: one confirming button
        RemoteConfigDialog.showDialog(activity, data("alert", Collections.emptyList()), () -> ran.add("confirm"), () -> ran.add("cancel"));
        // The same list is reused, so the earlier "cancel" stays. The ordered check at the end
        // then proves that the empty-buttons dialog ran confirm and not cancel.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog plain = (AlertDialog) ShadowDialog.getLatestDialog();
        plain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("cancel", "confirm"), ran);
    }
}
