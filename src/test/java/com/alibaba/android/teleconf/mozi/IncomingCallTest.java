/*
 * Robolectric tests of incoming calls and invitations, with ConfTestEngine acting as the
 * conference server in the same process. call signs in as the caller, creates a session that calls
 * the callee, then signs in as the callee and idles so the invitation arrives as a notification.
 * tapNotification replays that notification's content intent to build TeleVideoConfActivity and
 * stores its controller in MeetingScreen. MeetingScreen's helpers then find fragments, tap buttons
 * by their text and return the current session. Tests check the result on both sides: the caller's
 * view of our member and our ringing session.
 */
package com.alibaba.android.teleconf.mozi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ControlService;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.v3.audio.TeleAudioIncomingFragmentV3;
import com.alibaba.android.teleconf.mozi.v3.audio.TeleAudioTalkRunningFragmentV3;
import com.alibaba.android.teleconf.mozi.v3.video.TeleVideoConfIncomingFragmentV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import unnamed.AlirtcConfSession;

/**
 * Calls and meetings to our user: another user of ours calls it through the conference server,
 * whose invitation rings with a notification; its tap opens the incoming page.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    /**
     * Our user's uid, used both to initialise the engine and as the key for our member in the
     * caller's session.
     */
    private static final String OURS = "1001";

    @Test
    public void meetingAcceptedJoinsIt() {
        ConfTestEngine.init(OURS);
        // With a null bizType the incoming page is the video one. "audio_talk" gives the audio
        // incoming page instead, as callRejectedIsNotJoined shows.
        AlirtcConfSession caller = call("8001", OURS, "Budget review", null);
        TeleVideoConfActivity page = tapNotification();
        // The session the incoming page rings for, read before Accept so the test can compare
        // members afterwards.
        IConfSession ringing = MeetingScreen.session();
        assertNotNull(MeetingScreen.find(page.getSupportFragmentManager(), TeleVideoConfIncomingFragmentV3.class));

        MeetingScreen.tap(page.getWindow().getDecorView(), "Accept");
        // The caller's session sees our member as Active once the answer goes through.
        assertEquals(ConfMember.AttendState.Active, caller.getMember(OURS).getAttendState());
        // Our user in the meeting is the member who answered.
        assertSame(ringing.getSelf(), ringing.getMember(OURS));
    }

    @Test
    public void ourUserAnsweringKeepsItsNameAndTheCallerSeesIt() {
        // Our user's account on the account server, signed in here under its nick.
        unnamed.LoginRpcClient.Account account = unnamed.LoginRpcClient.getInstance().register("+86-13700001001", "pw1001", null);
        String ours = String.valueOf(account.uid);
        account.nick = "nick" + ours;
        ConfTestEngine.init(ours);
        AlirtcConfSession caller = call("8001", ours, "Budget review", null);
        TeleVideoConfActivity page = tapNotification();
        MeetingScreen.tap(page.getWindow().getDecorView(), "Accept");
        // The idle delivers the member pushes that follow the answer.
        ConfTestEngine.idle();
        // The member pushes after the answer leave our own member (its tile's name) and the caller's view of it named.
        assertEquals("nick" + ours, MeetingScreen.session().getSelf().getAgent().userNick);
        assertEquals("nick" + ours, caller.getMember(ours).getAgent().userNick);
    }

    @Test
    public void callRejectedIsNotJoined() {
        ConfTestEngine.init(OURS);
        AlirtcConfSession caller = call("8002", OURS, null, "audio_talk");
        TeleVideoConfActivity page = tapNotification();
        assertNotNull(MeetingScreen.find(page.getSupportFragmentManager(), TeleAudioIncomingFragmentV3.class));

        MeetingScreen.tap(page.getWindow().getDecorView(), "Reject");
        // Reject leaves our member as Leaved in the caller's session.
        assertEquals(ConfMember.AttendState.Leaved, caller.getMember(OURS).getAttendState());
        // Our user declined: no end toast tells it why.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVoiceCallWhoseCalleeIsCalledOffEndsForTheCaller() {
        ConfTestEngine.init(OURS);
        AlirtcConfSession caller = call("8001", OURS, null, "audio_talk");
        // No page is opened here, so the kick happens while the invitation is only ringing. The
        // idle then carries the removal back to the caller.
        caller.getAPI(ControlService.class).kickout(caller.getMember(OURS).getAgent(), false, new ConfTestEngine.Result());
        ConfTestEngine.idle();
        assertEquals(IConfSession.ConfState.Ended, caller.getState());
    }

    @Test
    public void invitationDuringAMeetingIsRejectedAndTheMeetingGoesOn() {
        // Starts our own meeting as user "host" before the invitation arrives.
        MeetingScreen.asHost("Standup");
        IConfSession running = MeetingScreen.session();
        AlirtcConfSession caller = call("8001", "host", "Budget review", null);

        assertEquals(ConfMember.AttendState.Leaved, caller.getMember("host").getAttendState());
        assertSame(running, MeetingScreen.session());
        assertEquals(IConfSession.ConfState.Running, running.getState());
        // The router is told the busy code the call was rejected with.
        assertEquals("[invite, 1, 3]", unnamed.ConfRouter.instance.get().router.getEvents(caller.getConfId()).toString());
    }

    @Test
    public void calleeCalledOffStopsRinging() {
        ConfTestEngine.init(OURS);
        AlirtcConfSession caller = call("8001", OURS, "Budget review", null);
        tapNotification();
        IConfSession ringing = MeetingScreen.session();

        // The caller removes our member after the incoming page is already open.
        caller.getAPI(ControlService.class).kickout(caller.getMember(OURS).getAgent(), false, new ConfTestEngine.Result());
        ConfTestEngine.idle();
        assertEquals(IConfSession.ConfState.Ended, ringing.getState());
        // Ending the ringing session also clears its notification.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void meetingEndedBeforeAnsweringLeavesNothingRinging() {
        ConfTestEngine.init(OURS);
        AlirtcConfSession caller = call("8001", OURS, "Budget review", null);
        tapNotification();
        IConfSession ringing = MeetingScreen.session();

        // Here the caller ends the meeting itself instead of removing our member.
        caller.terminate();
        ConfTestEngine.idle();
        assertEquals(IConfSession.ConfState.Ended, ringing.getState());
        assertTrue(notifications().isEmpty());
    }

    /**
     * Runs on a 320dp by 470dp screen with native graphics, so the text is measured and laid out
     * by the real renderer.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onANarrowScreenThePagesButtonsReadInOneRowAndMuteBeforeAcceptKeepsTheMicOff() {
        ConfTestEngine.init(OURS);
        AlirtcConfSession caller = call("8001", OURS, "Budget review", null);
        View page = tapNotification().getWindow().getDecorView();
        // Muting before the answer turns the button's label to "Unmute", which is why the loop
        // looks for that word.
        MeetingScreen.tap(page, "Mute");

        // Accept's top is the row's top, and every button must share it to sit in one row.
        int top = MeetingScreen.withText(page, "Accept").getTop();
        for (String word : new String[] {"Unmute", "Reject", "Accept"}) {
            TextView button = (TextView) MeetingScreen.withText(page, word);
            Rect shown = new Rect();
            // A button counts as fully shown when its visible rect is as wide as the view itself.
            assertTrue(word, button.getGlobalVisibleRect(shown) && shown.width() == button.getWidth() && button.getTop() == top);
            assertEquals(word, 1, button.getLineCount());
            // The word's measured width must fit inside the button minus its total left and right
            // padding, so it fits without wrapping or clipping.
            assertTrue(word, button.getPaint().measureText(word) <= button.getWidth() - button.getTotalPaddingLeft() - button.getTotalPaddingRight());
        }
        MeetingScreen.tap(page, "Accept");
        // The mic muted before the answer stays off in the caller's view of our member.
        assertFalse(caller.getMember(OURS).isMicOpen());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVoiceCallsRejectAcceptAndHangUpReadOnTheirRedAndGreenFills() {
        ConfTestEngine.init(OURS);
        call("8001", OURS, null, "audio_talk");
        View page = tapNotification().getWindow().getDecorView();
        // true expects a red fill, false a green one.
        assertReadsOnItsFill(page, "Reject", true);
        assertReadsOnItsFill(page, "Accept", false);

        MeetingScreen.tap(page, "Accept");
        // After the answer, the audio running page replaces the incoming one, and its hang-up
        // button must read on red.
        assertNotNull(MeetingScreen.find(MeetingScreen.controller.get().getSupportFragmentManager(), TeleAudioTalkRunningFragmentV3.class));
        assertReadsOnItsFill(page, "Hang up", true);
    }

    /** The word reads at 4.5:1 on the colour drawn most on its button: a red one ends the call, a green one answers. */
    private static void assertReadsOnItsFill(View page, String word, boolean red) {
        TextView button = (TextView) MeetingScreen.withText(page, word);
        // Draws the whole decor view, so the pixels include whatever is drawn behind the button as
        // well as its own background.
        Bitmap drawn = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(drawn));
        Rect area = new Rect();
        assertTrue(word, button.getGlobalVisibleRect(area));
        // Counts how often each colour appears within the button's on-screen rect. The fill is
        // taken as the most frequent colour, since the text covers fewer pixels than the fill
        // does.
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
        for (int x = area.left; x < area.right; x++) {
            for (int y = area.top; y < area.bottom; y++) {
                counts.merge(drawn.getPixel(x, y), 1, Integer::sum);
            }
        }
        int fill = Collections.max(counts.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
        // ColorUtils.calculateContrast gives the WCAG contrast ratio and throws if the background
        // colour is not opaque. 4.5 is the usual minimum for normal text.
        double contrast = ColorUtils.calculateContrast(button.getCurrentTextColor(), fill);
        // For a fill of (220, 50, 50), red 220 is more than 2×50 and green 50 is not more than
        // 440, so it passes only when red is true. A green fill passes the mirror-image check.
        assertTrue(word + " " + contrast, contrast >= 4.5 && (Color.red(fill) > 2 * Color.green(fill)) == red
                && (Color.green(fill) > 2 * Color.red(fill)) != red);
    }

    @Test
    public void theNotificationNamesTheCallerWithoutAContactProfileNotTheMeeting() {
        ConfTestEngine.init(OURS);
        call("8001", OURS, "All hands", null);
        // No profile for 8001 is saved, yet the text names the caller as nick8001 rather than the
        // subject "All hands".
        assertEquals("nick8001 invites you to join", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aContactWithAnEmptyNickCallingIsTitledWithTheSubject() {
        ConfTestEngine.init(OURS);
        // Makes our uid the current user, so the saved contact profile belongs to our user.
        unnamed.UserEngine.getInstance().setCurrentUid(Long.parseLong(OURS));
        com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject contact =
                new com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject();
        contact.uid = 8003L;
        // An empty nick is what makes the page fall back to the subject.
        contact.nick = "";
        unnamed.UserEngine.getInstance().saveProfile(contact, 8003L);
        // The contact's own device, signed in under that nick, calls our user.
        com.alibaba.android.mozisdk.bean.BeanContext.getInstance().register(com.alibaba.android.mozisdk.bean.AccountService.class,
                new com.alibaba.android.mozisdk.bean.AccountService() {
                    @Override
                    public String getUid() {
                        return "8003";
                    }

                    @Override
                    public String getNick() {
                        // Reads contact.nick when called, so the session sees the empty nick set
                        // above.
                        return contact.nick;
                    }

                    @Override
                    public String getAvatarMediaId() {
                        return null;
                    }
                });
        CreateConfRequest create = new CreateConfRequest(ConfType.VideoConf);
        create.setConfTitle("Retro");
        create.addCallee(OURS);
        new AlirtcConfSession(RuntimeEnvironment.getApplication()).makeCall(create, new ConfTestEngine.Result());
        // Switching to our user before the idle lets the invitation arrive here.
        ConfTestEngine.signIn(OURS);
        ConfTestEngine.idle();
        View page = tapNotification().getWindow().getDecorView();
        // With an empty nick, the page title shows the meeting subject instead.
        assertEquals("Retro", ((TextView) page.findViewById(unnamed.R.id.conf_page_title)).getText().toString());
    }

    /** The caller's own session creates the conference in the server, calling the callee, who is signed in here. */
    private static AlirtcConfSession call(String from, String callee, String title, String bizType) {
        // Signing in as the caller first makes the new session act for that user.
        ConfTestEngine.signIn(from);
        AlirtcConfSession caller = new AlirtcConfSession(RuntimeEnvironment.getApplication());
        CreateConfRequest create = new CreateConfRequest(ConfType.VideoConf);
        // A null title or bizType is passed through as is; tests use null to mean no subject or a
        // plain video call.
        create.setConfTitle(title);
        create.setBizType(bizType);
        create.addCallee(callee);
        caller.makeCall(create, new ConfTestEngine.Result());
        // Signing in as the callee before the idle lets the invitation reach our side as a
        // notification.
        ConfTestEngine.signIn(callee);
        ConfTestEngine.idle();
        return caller;
    }

    private static List<Notification> notifications() {
        Application app = RuntimeEnvironment.getApplication();
        // Every notification the app has posted, read from Robolectric's notification manager
        // shadow.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The user taps the incoming notification, which opens the meeting screen. */
    private static TeleVideoConfActivity tapNotification() {
        // Exactly one notification must be showing; its content intent's saved intent is what a
        // tap would launch.
        assertEquals(1, notifications().size());
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        // Microphone and camera are granted before the screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        // Clears MeetingScreen's record of earlier taps before a new screen is built.
        MeetingScreen.forgetTaps();
        // The controller is stored statically so the MeetingScreen helpers and later steps work on
        // this screen.
        MeetingScreen.controller = Robolectric.buildActivity(TeleVideoConfActivity.class, tap).setup();
        ConfTestEngine.idle();
        return MeetingScreen.controller.get();
    }
}
