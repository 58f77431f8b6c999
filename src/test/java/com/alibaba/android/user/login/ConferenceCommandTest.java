/*
 * Checks that a conference command on the clipboard is acted on as the first login page is set up.
 * Both config switches are turned on with a mock and the clipboard text is set before the activity
 * is built. The test then reads the intent the page started. A command with nine digits between
 * "##" markers opens conference login with that room code and clears the clip. A code with letters
 * starts nothing.
 */
package com.alibaba.android.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A conference command copied to the clipboard opens conference login when the first login page opens. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceCommandTest {

    private static void switchesOn() {
        // Both switches must be on, or no command is detected.
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("enable_video_conf_auto_detect_android", "video_conf_command_android"));
    }

    private static ClipboardManager clipboard(String text) {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("", text));
        return cm;
    }

    @Test
    public void digitRoomCodeOpensConferenceLoginAndClearsTheClipboard() {
        switchesOn();
        // The digits between the "##" markers, "123456789", are expected as the roomCode extra.
        ClipboardManager cm = clipboard("join ##123456789## now");
        NewUserLoginActivity activity = Robolectric.buildActivity(NewUserLoginActivity.class).setup().get();
        Intent conference = shadowOf(activity).getNextStartedActivity();
        assertEquals("123456789", conference.getStringExtra("roomCode"));
        assertNull(cm.getPrimaryClip());

        clipboard("##abc123456##");
        NewUserLoginActivity other = Robolectric.buildActivity(NewUserLoginActivity.class).setup().get();
        // The letters in "abc123456" keep this text from counting as a command, so the second page
        // starts nothing.
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
