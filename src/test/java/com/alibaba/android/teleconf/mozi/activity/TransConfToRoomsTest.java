/*
 * Drives the move-to-room flow: a meeting is made through ConfTestEngine, ConfToRoomAlert is shown
 * on an activity, and its positive button starts TransConfToRoomsActivity, whose intent is read
 * from that activity's shadow. The page's current step is its last fragment, which goes from
 * detecting to fail after the listening time, and from fail to manual entry on a tap. Time is
 * moved with ShadowLooper, and NativeLib's static listener is read by reflection to see whether
 * listening is still active. InMemoryRoomCodeServer holds which room code belongs to which room
 * and, after a join, which conference it carries.
 */
package com.alibaba.android.teleconf.mozi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.fragment.TransDeviceDetectFailFragment;
import com.alibaba.android.teleconf.mozi.fragment.TransDeviceDetectingFragment;
import com.alibaba.android.teleconf.mozi.fragment.TransDeviceManualFragment;
import com.alibaba.android.teleconf.sdk.idl.InMemoryRoomCodeServer;
import com.dingtalk.sonic.tmsonic.NativeLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ConfToRoomAlert;
import unnamed.R;

/**
 * Moving a meeting to a room: the alert opens the room page, which listens for a room nearby;
 * when none is heard in time it says so and offers the room's code, which can be sent once it
 * has six characters; a room showing the code joins the meeting, and the phone leaves the room's
 * sound to it.
 */
@RunWith(RobolectricTestRunner.class)
public class TransConfToRoomsTest {

    @Test
    public void noRoomHeardShowsTheFailPageAndTheCodeIsSentAtSixCharacters() {
        ConfTestEngine.init("6101");
        // The signed-in user 6101 makes a conference named "room", which the alert is then shown
        // for.
        IConfSession session = ConfTestEngine.call("room");
        // The alert only needs an activity to show on; the room page is started from this one, so
        // its shadow holds the intent.
        AppCompatActivity meeting = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ConfToRoomAlert.showToRoomAlert(meeting, session);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ConfTestEngine.idle();
        Intent started = shadowOf(meeting).getNextStartedActivity();
        assertNotNull(started);

        TransConfToRoomsActivity page = Robolectric.buildActivity(TransConfToRoomsActivity.class, started).setup().get();
        ConfTestEngine.idle();
        // The page opens on the listening step, with the send button disabled because no code has
        // been entered yet.
        assertTrue(shown(page) instanceof TransDeviceDetectingFragment);
        assertFalse(page.findViewById(R.id.dt_conf_trans_device_btn).isEnabled());

        // No room answers: after the listening time the page tells so.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        // Seven seconds covers the whole listening time, after which the page has moved to the
        // fail step.
        assertTrue(shown(page) instanceof TransDeviceDetectFailFragment);

        assertNotNull(MeetingScreen.withText(page.getWindow().getDecorView(), "No room device was found nearby"));
        // The fail step's text link leads to the manual code step.
        MeetingScreen.tap(page.getWindow().getDecorView(), "Enter the room's code");
        assertTrue(shown(page) instanceof TransDeviceManualFragment);
        EditText code = page.findViewById(R.id.dt_conf_trans_device_code_edit);
        // Five characters keep the button disabled.
        code.setText("12345");
        assertFalse(page.findViewById(R.id.dt_conf_trans_device_btn).isEnabled());
        // Seven characters are typed, but the field keeps only six, and at six the button becomes
        // enabled.
        code.setText("1234567");
        assertTrue(page.findViewById(R.id.dt_conf_trans_device_btn).isEnabled());
        assertTrue(code.getText().length() == 6);
    }

    @Test
    public void theListeningEngineIsReleasedOnceNoRoomIsHeard() throws Exception {
        ConfTestEngine.init("6102");
        IConfSession session = ConfTestEngine.call("room");
        AppCompatActivity meeting = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ConfToRoomAlert.showToRoomAlert(meeting, session);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ConfTestEngine.idle();
        TransConfToRoomsActivity page = Robolectric.buildActivity(TransConfToRoomsActivity.class,
                shadowOf(meeting).getNextStartedActivity()).setup().get();
        // NativeLib's listener is a static field, so it is read with a null receiver; non-null
        // means the listening engine is still registered.
        Field listener = NativeLib.class.getDeclaredField("listener");
        listener.setAccessible(true);

        // At two seconds the page is still listening, so the listener must be set; at nine seconds
        // the fail step is shown and the listener must have been released.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotNull(listener.get(null));
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertTrue(shown(page) instanceof TransDeviceDetectFailFragment);
        assertNull(listener.get(null));
    }

    @Test
    public void aTypedCodeMovesTheMeetingToItsRoomWhileAnUnknownCodeIsRefused() {
        // The meeting is hosted with no guests, and its activity hosts the alert so the page's
        // intent is read from it.
        TeleVideoConfActivity meeting = MeetingScreen.asHost("room");
        IConfSession session = MeetingScreen.session();
        // Registers code 246810 as "Room 5F"; any other code is unknown to the server.
        InMemoryRoomCodeServer.putRoom("246810", "Room 5F");
        ConfToRoomAlert.showToRoomAlert(meeting, session);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TransConfToRoomsActivity page = Robolectric.buildActivity(TransConfToRoomsActivity.class,
                shadowOf(meeting).getNextStartedActivity()).setup().get();
        MeetingScreen.tap(page.getWindow().getDecorView(), "Enter the room's code");
        EditText code = page.findViewById(R.id.dt_conf_trans_device_code_edit);

        // An unknown code is refused with a toast, and the page stays open for another try.
        code.setText("135790");
        MeetingScreen.tap(page.getWindow().getDecorView(), "Join");
        assertEquals("No room shows this code", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        // A known code sends the meeting to that room: the toast names the room, the server
        // records this meeting's id for the code, the phone's microphone is closed, and the page
        // finishes.
        code.setText("246810");
        MeetingScreen.tap(page.getWindow().getDecorView(), "Join");
        assertEquals("Room 5F", ShadowToast.getTextOfLatestToast());
        assertEquals(session.getConfId(), InMemoryRoomCodeServer.getRoomConference("246810"));
        assertFalse(session.isMicOpen());
        assertTrue(page.isFinishing());
    }

    /**
     * The step shown is the last fragment in the manager's list, or null when none has been added.
     */
    private static Fragment shown(TransConfToRoomsActivity page) {
        List<Fragment> fragments = page.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }
}
