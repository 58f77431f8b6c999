/*
 * Robolectric tests that start one-to-one calls and meetings through TeleConfNavigator or
 * MeetingScreen and check what TeleVideoConfActivity shows. A navigator call only starts an
 * activity, so each test takes that intent from the application shadow, grants audio and camera,
 * and builds the page with Robolectric. The other party is played by switching ConfTestEngine's
 * signed-in uid with signIn, acting as that uid (join, ring, accept, reject, terminate), switching
 * back and idling before asserting. MeetingScreen.session() is the session the page shows, and
 * saveContact and answeredVideoCall hold setup that several tests share.
 */
package com.alibaba.android.teleconf.mozi.v3.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import android.view.View;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfInfoModel;
import com.alibaba.android.mozisdk.mozi.session.p2p.P2pSession;
import com.alibaba.android.rimet.R;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.v3.audio.TeleAudioTalkRunningFragmentV3;
import com.alibaba.android.teleconf.mozi.v3.conf.running.grid.LargeVideoConfDynamicGridModeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.AlirtcConfSession;
import unnamed.ErrorCode;
import unnamed.TeleConfNavigator;

/**
 * Two members talk one-to-one: the peer fills the page, self in the small window; a third makes
 * the grid. A voice call reads Calling… while it rings, then goes on to its running page; declined, it
 * ends; a video call reads Calling… while it rings its callee's own device and runs on both once
 * answered; declined, the caller sees the talk end page naming the callee.
 */
@RunWith(RobolectricTestRunner.class)
public class OneToOnePageTest {

    @Test
    public void twoMembersSeeEachOtherFullScreenUntilAThirdJoins() {
        // Hosting "weekly" with g1 shows the one-to-one fragment and g1's nick in the content
        // host, and no grid fragment exists yet.
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        assertNotNull(MeetingScreen.find(screen.getSupportFragmentManager(), TeleVideoConfRunningP2PFragmentV3.class));
        View content = screen.findViewById(R.id.conf_content_fragment_host);
        assertNotNull(MeetingScreen.withText(content, "nickg1"));
        assertNull(MeetingScreen.find(screen.getSupportFragmentManager(), LargeVideoConfDynamicGridModeFragment.class));

        // g2 joins under its own sign-in; after signing back in as host and running the main
        // looper for two seconds, the one-to-one fragment and g1's full-page nick must both be
        // gone.
        ConfTestEngine.signIn("g2");
        ConfTestEngine.join(MeetingScreen.session().getConfId());
        ConfTestEngine.signIn("host");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(MeetingScreen.find(screen.getSupportFragmentManager(), TeleVideoConfRunningP2PFragmentV3.class));
        assertNull(MeetingScreen.withText(screen.findViewById(R.id.conf_content_fragment_host), "nickg1"));
    }

    @Test
    public void theUnifiedLargeScreenShowsThePeer() {
        // Joining as a guest with large_screen_unify, the page holds the large-screen fragment and
        // still shows the small one-to-one view.
        TeleVideoConfActivity screen = MeetingScreen.asGuest("weekly", "large_screen_unify");
        assertNotNull(MeetingScreen.find(screen.getSupportFragmentManager(),
                com.alibaba.android.teleconf.mozi.largescreen.LargeScreenFragment.class));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.p2p_small_view).getVisibility());
    }

    @Test
    public void aVoiceCallReadsCallingWhileItRingsThenInCallOnceAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        ConfTestEngine.init("7601");
        // The callee, not in our contacts, has an account the server names it from.
        unnamed.LoginRpcClient.Account callee = unnamed.LoginRpcClient.getInstance().register("+86-13700007602", "pw7602", "Maya Chen");
        // The navigator only starts an activity; the page is built from that started intent below.
        TeleConfNavigator.getInstance().startAudioTalk(app, callee.uid, null);
        // Permissions are granted before the activity is built, so its setup runs with audio and
        // camera already allowed.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        MeetingScreen.forgetTaps();
        TeleVideoConfActivity screen = Robolectric.buildActivity(TeleVideoConfActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ConfTestEngine.idle();
        View page = screen.getWindow().getDecorView();
        // While ringing, the page shows Calling… and the nick the callee registered with, and not
        // In call.
        assertNotNull(MeetingScreen.withText(page, "Calling…"));
        assertNull(MeetingScreen.withText(page, "In call"));
        assertNotNull(MeetingScreen.withText(page, "Maya Chen"));

        // The callee joins the caller's conference under its own uid; once the caller is signed in
        // again and idled, the audio running fragment shows In call in place of Calling….
        ConfTestEngine.signIn(String.valueOf(callee.uid));
        ConfTestEngine.join(MeetingScreen.session().getConfId());
        ConfTestEngine.signIn("7601");
        ConfTestEngine.idle();
        assertNotNull(MeetingScreen.find(screen.getSupportFragmentManager(), TeleAudioTalkRunningFragmentV3.class));
        assertNotNull(MeetingScreen.withText(page, "In call"));
        assertNull(MeetingScreen.withText(page, "Calling…"));
    }

    @Test
    public void aVoiceCallNamesAContactTheServerKnowsNoNickFor() {
        Application app = RuntimeEnvironment.getApplication();
        // The callee is a contact of ours; the account server knows no nick for it.
        ConfTestEngine.init("7611");
        // Setting the current uid makes the saved contact belong to 7611, so the page can take
        // Omar Reyes from that contact.
        unnamed.UserEngine.getInstance().setCurrentUid(7611L);
        saveContact(7612L, "Omar Reyes");
        TeleConfNavigator.getInstance().startAudioTalk(app, 7612L, null);
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        TeleVideoConfActivity screen = Robolectric.buildActivity(TeleVideoConfActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ConfTestEngine.idle();
        View page = screen.getWindow().getDecorView();
        assertNotNull(MeetingScreen.withText(page, "Calling…"));
        assertNotNull(MeetingScreen.withText(page, "Omar Reyes"));
    }

    @Test
    public void aVoiceCallItsCalleeDeclinesEndsForTheCallerWithTheEndToast() {
        Application app = RuntimeEnvironment.getApplication();
        ConfTestEngine.init("7601");
        // 7603 is never registered, so its answer comes only from the hand-made session below.
        TeleConfNavigator.getInstance().startAudioTalk(app, 7603L, null);
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        TeleVideoConfActivity screen = Robolectric.buildActivity(TeleVideoConfActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ConfTestEngine.idle();
        IConfSession call = MeetingScreen.session();
        // The string starts with the current state's name and each change appends " > " and the
        // new state, so the path Calling then Ended reads "Calling > Ended".
        final StringBuilder states = new StringBuilder(call.getState().name());
        call.addConfStateListener((from, to) -> states.append(" > ").append(to));

        // The callee's own session rings with the call and declines it.
        ConfTestEngine.signIn("7603");
        // The invitation is built by hand with the caller's conference id and the audio_talk biz
        // type, so the callee's AlirtcConfSession rings for this same call before rejecting it.
        MoziConfInfoModel invitation = new MoziConfInfoModel();
        invitation.conferenceId = call.getConfId();
        invitation.bizType = "audio_talk";
        AlirtcConfSession callee = new AlirtcConfSession(app);
        callee.receiveCall(invitation, "7601");
        callee.reject(ErrorCode.of(1));
        ConfTestEngine.signIn("7601");
        ConfTestEngine.idle();
        // Never "In call" with nobody: from Calling the talk ends.
        assertEquals("Calling > Ended", states.toString());
        // Ending finishes the caller's page and leaves the end toast as the latest one.
        assertTrue(screen.isFinishing());
        assertEquals("The meeting has ended", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoCallRingsTheCalleeAndBothRunOnceItAnswersUntilHangUp() {
        Application app = RuntimeEnvironment.getApplication();
        ConfTestEngine.init("7701");
        // Only the uid is set on the callee identity passed to createACall.
        UserIdentityObject callee = new UserIdentityObject();
        callee.uid = unnamed.LoginRpcClient.getInstance().register("+86-13700007702", "pw7702", "Maya Chen").uid;
        TeleConfNavigator.getInstance().createACall(app, callee, null, true, null, null);
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        MeetingScreen.forgetTaps();
        TeleVideoConfActivity screen = Robolectric.buildActivity(TeleVideoConfActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ConfTestEngine.idle();
        IConfSession caller = MeetingScreen.session();
        View page = screen.getWindow().getDecorView();
        assertNotNull(MeetingScreen.withText(page, "Calling…"));
        assertNull(MeetingScreen.withText(page, "In call"));
        // The callee's own device rings with a call of its own kind.
        ConfTestEngine.signIn(String.valueOf(callee.uid));
        // ring() gives the session now ringing on the callee's side; it must be a P2pSession in
        // the Incoming state.
        IConfSession ringing = ConfTestEngine.ring();
        assertTrue(ringing instanceof P2pSession);
        assertEquals(IConfSession.ConfState.Incoming, ringing.getState());

        // The callee accepts from its own sign-in; after switching back to 7701 and idling, both
        // sessions run and the page shows the one-to-one fragment with In call.
        ringing.accept(null, new ConfTestEngine.Result());
        ConfTestEngine.signIn("7701");
        ConfTestEngine.idle();
        assertEquals(IConfSession.ConfState.Running, caller.getState());
        assertEquals(IConfSession.ConfState.Running, ringing.getState());
        assertNotNull(MeetingScreen.find(screen.getSupportFragmentManager(), TeleVideoConfRunningP2PFragmentV3.class));
        assertNotNull(MeetingScreen.withText(page, "In call"));
        assertNull(MeetingScreen.withText(page, "Calling…"));

        // Another video call while this one goes on is refused with the busy toast; nothing new starts.
        TeleConfNavigator.getInstance().createACall(app, callee, null, true, null, null);
        assertEquals("You are already in a call", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertSame(caller, MeetingScreen.session());

        // Both sessions are checked as Ended straight after the tap, with no idle in between.
        MeetingScreen.tap(page, "End meeting");
        assertEquals(IConfSession.ConfState.Ended, caller.getState());
        assertEquals(IConfSession.ConfState.Ended, ringing.getState());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aVideoCallItsCalleeDeclinesShowsTheCallerTheTalkEndPage() {
        Application app = RuntimeEnvironment.getApplication();
        ConfTestEngine.init("7711");
        saveContact(7712L, "Lena Park");
        UserIdentityObject callee = new UserIdentityObject();
        callee.uid = 7712L;
        TeleConfNavigator.getInstance().createACall(app, callee, null, true, null, null);
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        TeleVideoConfActivity screen = Robolectric.buildActivity(TeleVideoConfActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ConfTestEngine.idle();
        IConfSession call = MeetingScreen.session();
        ConfTestEngine.signIn(String.valueOf(callee.uid));
        // The callee rejects the ringing call from its own sign-in; back as 7711, the caller's
        // session holds ended code 65602 and the page shows the talk end fragment naming the
        // contact.
        ConfTestEngine.ring().reject(ErrorCode.of(1));
        ConfTestEngine.signIn("7711");
        ConfTestEngine.idle();
        assertEquals(65602, call.getEndedCode());
        assertNotNull(MeetingScreen.find(screen.getSupportFragmentManager(), TeleVideoTalkEndPageFragment.class));
        assertNotNull(MeetingScreen.withText(screen.getWindow().getDecorView(), "Lena Park"));
        // Her avatar shows at a size of its own: without a picture, its disc with her initial.
        View avatar = screen.findViewById(R.id.icon_user_avatar);
        // The avatar must have been laid out at a non-zero size, since the bitmap below is created
        // at that size.
        assertTrue(avatar.getWidth() > 0 && avatar.getHeight() > 0);
        // The avatar is drawn into its own ARGB bitmap; for a 100 by 100 avatar the pixel read is
        // (50, 20), centred and one fifth down, and it must be fully opaque.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        avatar.draw(new android.graphics.Canvas(drawn));
        assertEquals(0xFF, android.graphics.Color.alpha(drawn.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 5)));
    }

    @Test
    public void aVideoCallItsCallerEndsShowsTheCalleeTheTalkEndPage() {
        Application app = RuntimeEnvironment.getApplication();
        ConfTestEngine.init("7721");
        unnamed.UserEngine.getInstance().setCurrentUid(7721L);
        saveContact(7722L, "Ravi Das");
        // The caller's own session calls our user, whose device rings with a notification.
        ConfTestEngine.signIn("7722");
        // Created while 7722 is signed in, this P2pSession is the caller's side, making a
        // VideoTalk request with 7721 as callee.
        P2pSession caller = new P2pSession(app);
        com.alibaba.android.mozisdk.request.CreateConfRequest talk =
                new com.alibaba.android.mozisdk.request.CreateConfRequest(com.alibaba.android.mozisdk.conf.ConfType.VideoTalk);
        talk.addCallee("7721");
        caller.makeCall(talk, new ConfTestEngine.Result());
        ConfTestEngine.signIn("7721");
        ConfTestEngine.idle();
        // The page is opened the way a tap would open it: from the saved intent of the first
        // notification's content intent.
        android.app.NotificationManager manager = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.content.Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        MeetingScreen.forgetTaps();
        TeleVideoConfActivity screen = Robolectric.buildActivity(TeleVideoConfActivity.class, tap).setup().get();
        ConfTestEngine.idle();
        IConfSession call = MeetingScreen.session();
        // Tapping Accept on that page and idling puts the shown session into Running.
        MeetingScreen.tap(screen.getWindow().getDecorView(), "Accept");
        ConfTestEngine.idle();
        assertEquals(IConfSession.ConfState.Running, call.getState());

        // The caller ends the call for all: our user gets the talk end page naming the caller.
        ConfTestEngine.signIn("7722");
        // Terminated under 7722's sign-in; after switching back to 7721 and idling, our session
        // holds code 65602 and the end page names the caller from the saved contact.
        caller.terminate();
        ConfTestEngine.signIn("7721");
        ConfTestEngine.idle();
        assertEquals(65602, call.getEndedCode());
        assertNotNull(MeetingScreen.find(screen.getSupportFragmentManager(), TeleVideoTalkEndPageFragment.class));
        assertNotNull(MeetingScreen.withText(screen.getWindow().getDecorView(), "Ravi Das"));
    }

    @Test
    public void anAnsweredVideoCallMinimizedFloatsTheOtherMemberWhoseTapReopensTheCall() {
        // Overlays are allowed first, so minimizing can add the floating window to the window
        // manager.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.android.controller.ActivityController<TeleVideoConfActivity> page = answeredVideoCall(app, "7721", "Noor Haddad");
        IConfSession call = MeetingScreen.session();
        MeetingScreen.tap(page.get().getWindow().getDecorView(), "Minimize");
        // After Minimize the activity is paused, stopped and destroyed, so the floating window is
        // what remains of the call.
        page.pause().stop().destroy();
        ConfTestEngine.idle();
        View floating = null;
        // Every view in the window manager is scanned and the last TeleConfFloatView found is
        // kept.
        for (View view : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(android.content.Context.WINDOW_SERVICE))).getViews()) {
            floating = view instanceof com.alibaba.android.teleconf.mozi.v3.minimize.floatview.TeleConfFloatView ? view : floating;
        }
        com.alibaba.android.teleconf.mozi.v3.minimize.floatview.FloatMemberView tile = floating.findViewById(R.id.video_view);
        // The float's tile must show the call's remote member and be shown with a non-zero size.
        assertEquals(call.getRemoteMember(), tile.getMember());
        assertTrue(tile.isShown() && tile.getWidth() > 0 && tile.getHeight() > 0);
        // Clicking the float starts TeleVideoConfActivity again; the rebuilt page shows the
        // one-to-one fragment and the call is still running.
        floating.performClick();
        ConfTestEngine.idle();
        android.content.Intent reopened = shadowOf(app).getNextStartedActivity();
        assertEquals(TeleVideoConfActivity.class.getName(), reopened.getComponent().getClassName());
        TeleVideoConfActivity back = Robolectric.buildActivity(TeleVideoConfActivity.class, reopened).setup().get();
        ConfTestEngine.idle();
        assertNotNull(MeetingScreen.find(back.getSupportFragmentManager(), TeleVideoConfRunningP2PFragmentV3.class));
        assertEquals(IConfSession.ConfState.Running, call.getState());
        // FloatManager is a singleton, so the float is hidden before the test ends.
        unnamed.FloatManager.getInstance().hide();
    }

    @Test
    public void withCallingMembersNoticeOptAnAnsweredVideoCallsPageBuilds() {
        Application app = RuntimeEnvironment.getApplication();
        // With the calling_members_notice_opt gray set, the answered call's page must still build
        // the one-to-one fragment and show In call.
        org.robolectric.android.controller.ActivityController<TeleVideoConfActivity> page =
                answeredVideoCall(app, "7731", "Ines Duarte", "calling_members_notice_opt");
        assertNotNull(MeetingScreen.find(page.get().getSupportFragmentManager(), TeleVideoConfRunningP2PFragmentV3.class));
        assertNotNull(MeetingScreen.withText(page.get().getWindow().getDecorView(), "In call"));
    }

    /** Saves a contact of the signed-in user under its nick. */
    private static void saveContact(long uid, String nick) {
        com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject contact =
                new com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject();
        contact.uid = uid;
        contact.nick = nick;
        // The profile is saved under the contact's own uid, which is how the pages find its nick.
        unnamed.UserEngine.getInstance().saveProfile(contact, uid);
    }

    /** A video call of the signed-in uid to a new account of that nick, answered on the callee's own device. */
    private static org.robolectric.android.controller.ActivityController<TeleVideoConfActivity> answeredVideoCall(
            Application app, String uid, String nick, String... grays) {
        // Gray keys are set to "true" after init and before the call is created; with no grays
        // given, the loop does nothing.
        ConfTestEngine.init(uid);
        for (String gray : grays) {
            ConfTestEngine.GRAYS.put(gray, "true");
        }
        UserIdentityObject callee = new UserIdentityObject();
        // The phone number is built from the caller uid, so "7721" gives "+86-137000077212" and
        // each caller registers a distinct callee.
        callee.uid = unnamed.LoginRpcClient.getInstance().register("+86-1370000" + uid + "2", "pw", nick).uid;
        TeleConfNavigator.getInstance().createACall(app, callee, null, true, null, null);
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        org.robolectric.android.controller.ActivityController<TeleVideoConfActivity> page =
                Robolectric.buildActivity(TeleVideoConfActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ConfTestEngine.idle();
        ConfTestEngine.signIn(String.valueOf(callee.uid));
        // The callee accepts from its own sign-in, then the caller is signed in again and idled,
        // and the call must be Running before the page is returned.
        ConfTestEngine.ring().accept(null, new ConfTestEngine.Result());
        ConfTestEngine.signIn(uid);
        ConfTestEngine.idle();
        assertEquals(IConfSession.ConfState.Running, MeetingScreen.session().getState());
        return page;
    }
}
