/*
 * Sends a control request from the test RPC service to the session's user and checks both the
 * dialog shown and the answer recorded. The call is started as uid 7301 with an activity in front.
 * A request addressed to 7302 shows no dialog. Requests for 7301 show one whose positive button
 * records TRUE and negative button records FALSE against the request id. ConfTestEngine.idle runs
 * after each step so the dialog and the answer are posted before checking.
 */
package com.alibaba.android.teleconf.mozi.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.MeetingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SimpleConfRpcService;

/** A control request the server sends a member asks the member on the screen in front, and the answer goes back. */
@RunWith(RobolectricTestRunner.class)
public class ConfControlRequestTest {

    @Test
    public void aControlRequestForTheMemberIsAgreedOrRejectedOnTheScreenInFront() {
        ConfTestEngine.init("7301");
        IConfSession session = ConfTestEngine.call("control");
        Robolectric.buildActivity(FragmentActivity.class).setup();
        String confId = session.getConfId();

        // Addressed to another member, so no dialog appears and, as checked at the end, r0 gets no
        // answer.
        SimpleConfRpcService.requestControl(confId, "7302", "r0", "Let the room control this meeting?");
        ConfTestEngine.idle();
        assertNull(ShadowDialog.getLatestDialog());

        SimpleConfRpcService.requestControl(confId, "7301", "r1", "Let the room control this meeting?");
        ConfTestEngine.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(MeetingScreen.withText(dialog.getWindow().getDecorView(), "Let the room control this meeting?"));
        // button1 is the dialog's positive button; clicking it agrees.
        dialog.findViewById(android.R.id.button1).performClick();
        ConfTestEngine.idle();
        assertSame(Boolean.TRUE, SimpleConfRpcService.getControlAnswer(confId, "r1"));

        SimpleConfRpcService.requestControl(confId, "7301", "r2", "Let the room control this meeting?");
        ConfTestEngine.idle();
        // button2 is the negative button, so r2 is rejected.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        ConfTestEngine.idle();
        assertEquals(Boolean.FALSE, SimpleConfRpcService.getControlAnswer(confId, "r2"));
        assertNull(SimpleConfRpcService.getControlAnswer(confId, "r0"));
    }
}
