/*
 * Checks the request-to-speak flow between a muted guest and the host. The host session carries a
 * behavior that counts requests in its local extension, and the guest gets a speaker permission
 * manager that shows dialogs. While the guest can still open the mic, a tap simply opens it. Once
 * the host mutes everyone and the guest, a tap asks to speak, a second tap offers to withdraw, and
 * the host's grant or refusal opens the mic or keeps it closed with a toast. The other tests show
 * that taps and invites arriving after the screen has finished raise no new dialog.
 */
package com.alibaba.android.mozisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ControlService;
import com.alibaba.android.mozisdk.conf.service.PermissionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import unnamed.AlirtcConfSession;
import unnamed.ApplySpeakBehavior;
import unnamed.ConfFeatureUtils;
import unnamed.MemberState;
import unnamed.SpeakerPermissionManager;

/** A muted member asks to speak; the host sees the count of requests and grants or declines them. */
@RunWith(RobolectricTestRunner.class)
public class SpeakPermissionTest {

    @Test
    public void aForceMutedMemberAsksToSpeakAndTheHostGrantsOrDeclines() throws Exception {
        ConfTestEngine.init("sp-host");
        IConfSession host = ConfTestEngine.call("asking to speak");
        // Attached to the host so incoming requests are counted in the host's local extension
        // under k_apply_speak_msg.
        ApplySpeakBehavior requests = new ApplySpeakBehavior();
        requests.setSession(host);
        ConfTestEngine.signIn("sp-guest");
        AlirtcConfSession guest = ConfTestEngine.join(host.getConfId());
        // A running activity is set up before the manager is created so its dialogs can be shown.
        Robolectric.buildActivity(Activity.class).setup();
        SpeakerPermissionManager speak = SpeakerPermissionManager.create(guest);

        guest.toggleMic(false, new MemberState(ConfMember.StateCause.Self));
        // Closed only by the guest, the mic may be opened freely, so the tap reopens it without a
        // dialog.
        speak.applySpeak();
        ConfTestEngine.idle();
        assertTrue(guest.isMicOpen());
        assertNull(ShadowDialog.getLatestDialog());

        ConfMember asking = host.getMember("sp-guest");
        ControlService control = host.getAPI(ControlService.class);
        // Mute-all alone does not take away the guest's right to open the mic; the member is also
        // muted directly.
        control.muteAll(true, new ConfTestEngine.Result());
        control.mute(asking.getAgent(), true, new ConfTestEngine.Result());
        ConfTestEngine.idle();
        // Polls up to 500 times, 10 ms apart, until the mute and the lost right to open the mic
        // have reached the guest.
        for (int i = 0; i < 500 && (guest.isMicOpen() || ConfFeatureUtils.canOpenMic(guest)); i++) {
            Thread.sleep(10);
            ConfTestEngine.idle();
        }
        assertFalse(guest.isMicOpen());
        assertFalse(ConfFeatureUtils.canOpenMic(guest));
        speak.applySpeak();
        // Confirms the request; the host's counter then reads one pending request.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", host.getLocalExtension().getString("k_apply_speak_msg"));
        // With a request pending, a second tap asks whether to withdraw it; the negative button
        // leaves the request in place.
        speak.applySpeak();
        assertEquals("Withdraw your request to speak?", title());
        click(DialogInterface.BUTTON_NEGATIVE);

        PermissionService permissions = host.getAPI(PermissionService.class);
        permissions.invitePermission(Collections.singletonList(asking.getAgent()), null, null,
                new ConfTestEngine.Result());
        ConfTestEngine.idle();
        // The host's grant opens the guest's mic and replaces the counter with a hide value.
        assertTrue(guest.isMicOpen());
        assertEquals("The host let you speak, your microphone is on", ShadowToast.getTextOfLatestToast());
        assertEquals("value_apply_speak_msg_hide", host.getLocalExtension().getString("k_apply_speak_msg"));

        // The guest closes the mic and asks again, so the refusal below has a pending request to
        // decline.
        guest.toggleMic(false, new MemberState(ConfMember.StateCause.Self));
        speak.applySpeak();
        click(DialogInterface.BUTTON_POSITIVE);
        permissions.rejectRequestPermission(Collections.singletonList(asking.getAgent()), null, null,
                new ConfTestEngine.Result());
        ConfTestEngine.idle();
        // A refused request leaves the mic closed.
        assertFalse(guest.isMicOpen());
        assertEquals("The host declined your request to speak", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMemberTappingSpeakWhileTheScreenIsClosingGetsNoDialog() throws Exception {
        ConfTestEngine.init("sp-host");
        IConfSession host = ConfTestEngine.call("asking while closing");
        ConfTestEngine.signIn("sp-guest");
        AlirtcConfSession guest = ConfTestEngine.join(host.getConfId());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SpeakerPermissionManager speak = SpeakerPermissionManager.create(guest);
        ConfMember asking = host.getMember("sp-guest");
        ControlService control = host.getAPI(ControlService.class);
        control.muteAll(true, new ConfTestEngine.Result());
        control.mute(asking.getAgent(), true, new ConfTestEngine.Result());
        ConfTestEngine.idle();
        // Waits, as in the first test, until the guest can no longer open the mic, so the tap
        // below asks rather than opens.
        for (int i = 0; i < 500 && ConfFeatureUtils.canOpenMic(guest); i++) {
            Thread.sleep(10);
            ConfTestEngine.idle();
        }
        speak.applySpeak();
        click(DialogInterface.BUTTON_POSITIVE);
        Dialog asked = ShadowDialog.getLatestDialog();
        // Finishes the screen after the request dialog, so the taps below run while it is closing.
        screen.finish();

        // The request is pending: the tap would offer to withdraw it.
        speak.applySpeak();
        // The same dialog object is still the latest, so no withdraw dialog was created.
        assertSame(asked, ShadowDialog.getLatestDialog());
        host.getAPI(PermissionService.class).rejectRequestPermission(Collections.singletonList(asking.getAgent()),
                null, null, new ConfTestEngine.Result());
        ConfTestEngine.idle();
        // Declined: the tap would offer to ask again.
        speak.applySpeak();
        // After the refusal a tap still creates no new dialog.
        assertSame(asked, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anInviteToSpeakWhileTheScreenIsClosingShowsNoDialog() {
        ConfTestEngine.init("sp-host");
        IConfSession host = ConfTestEngine.call("invited while closing");
        ConfTestEngine.signIn("sp-guest");
        AlirtcConfSession guest = ConfTestEngine.join(host.getConfId());
        // The screen is already finished before the manager is created.
        Robolectric.buildActivity(Activity.class).setup().get().finish();
        SpeakerPermissionManager.create(guest);

        host.getAPI(PermissionService.class).invitePermission(
                Collections.singletonList(host.getMember("sp-guest").getAgent()), null, null, new ConfTestEngine.Result());
        ConfTestEngine.idle();
        // The guest accepts the host's invite under the speaker permission key.
        guest.getAPI(PermissionService.class).agreeInvitePermission(
                Collections.singletonList("dingtalk_speaker_permission"), new ConfTestEngine.Result());
        ConfTestEngine.idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Returns the title text of the latest dialog, which must be an AppCompat alert.
     */
    private static String title() {
        return ((android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * Clicks the given button of the latest dialog, then idles so the requests it starts finish
     * before the caller checks results.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ConfTestEngine.idle();
    }
}
