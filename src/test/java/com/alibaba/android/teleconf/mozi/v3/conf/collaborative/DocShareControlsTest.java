/*
 * Has the host of a three-member meeting share a document through Share screen and then Share a
 * document. The session's CollaborativeManager then reports the host as the sharer, and the bar
 * offers Stop sharing. In the bar's More sheet, the force-follow row first reads "Make others
 * follow". Tapping it only opens a confirm dialog, and force-following starts after the dialog's
 * positive button and an engine idle. A reopened sheet then labels the row "Stop making others
 * follow".
 */
package com.alibaba.android.teleconf.mozi.v3.conf.collaborative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.rimet.R;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CollaborativeManager;

/** A shared document's bar: its More sheet lets the sharer make the others follow, after confirming. */
@RunWith(RobolectricTestRunner.class)
public class DocShareControlsTest {

    @Test
    public void theSharerMakesTheOthersFollowAfterConfirming() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1", "g2");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "Share screen");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Share a document");
        // getInstance is called with the host's session, so the sharer and force-follow states
        // read below are the host's.
        CollaborativeManager doc = CollaborativeManager.getInstance(MeetingScreen.session());
        assertTrue(doc.isSharer());
        assertNotNull(MeetingScreen.withText(screen.getWindow().getDecorView(), "Stop sharing"));

        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Make others follow",
                ((TextView) sheet.findViewById(R.id.share_doc_more_action_force_follow_text)).getText().toString());
        MeetingScreen.tap(sheet, "Make others follow");
        // The tap alone changes nothing. The confirm dialog is now the latest dialog, and
        // force-following waits for its answer.
        assertFalse(doc.isForceFollowing());
        // android.R.id.button1 is the positive button of a platform alert dialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ConfTestEngine.idle();
        assertTrue(doc.isForceFollowing());

        // The row's text is read from a newly opened sheet, because the state changed after the
        // first sheet was shown.
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Stop making others follow",
                ((TextView) sheet.findViewById(R.id.share_doc_more_action_force_follow_text)).getText().toString());
    }
}
