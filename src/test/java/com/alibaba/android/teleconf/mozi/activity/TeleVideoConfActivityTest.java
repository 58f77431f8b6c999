/*
 * Drives the meeting screen end to end under Robolectric against ConfTestEngine. Each test signs
 * in numeric or named users, creates or joins a conference through AlirtcConfSession,
 * TeleConfNavigator or MeetingScreen, then builds TeleVideoConfActivity from the intent the
 * navigator started and inspects its fragments, views or dialogs. After each engine action,
 * ConfTestEngine.idle() is called so that results, sessions and started intents exist before they
 * are read. The later tests lean on MeetingScreen's static controller and beforeOpen, so
 * beforeOpen must be set before asHostWith for it to run.
 */
package com.alibaba.android.teleconf.mozi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.MemberNodeManager;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.fragment.TeleAudioConfRunningFragment;
import com.alibaba.android.teleconf.mozi.manager.ConfNetworkManager;
import com.alibaba.android.teleconf.mozi.manager.LocalFocusManager;
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey;
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode;
import com.alibaba.android.teleconf.mozi.v3.conf.running.MoziVideoConfRunningFragment;
import com.alibaba.android.teleconf.mozi.v3.conf.running.TeleVideoConfRunningV3Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AlirtcConfSession;
import unnamed.FloatManager;
import unnamed.MemberNode;
import unnamed.PageLayoutModeItem;
import unnamed.SettingFactory;
import unnamed.TeleConfNavigator;

/**
 * Joining a meeting by its id through the navigator: once the engine has joined, the meeting
 * screen is started and shows the running page of the joined session. A voice meeting started
 * through the navigator shows its title, or the name it is given, on its running page.
 */
@RunWith(RobolectricTestRunner.class)
public class TeleVideoConfActivityTest {

    @Test
    public void joinByIdOpensTheMeetingScreenOnTheRunningPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The host's id is signed in first, so the conference created below belongs to 7101.
        ConfTestEngine.init("7101");
        AlirtcConfSession host = new AlirtcConfSession(app);
        CreateConfRequest create = new CreateConfRequest(ConfType.VideoConf);
        create.setConfTitle("weekly");
        host.makeCall(create, new ConfTestEngine.Result());
        // Idles until makeCall has finished, so host.getConfId() holds the created id before the
        // guest uses it.
        ConfTestEngine.idle();

        // Switching the signed-in user to 7102 makes the join below a guest's join, not the
        // host's.
        ConfTestEngine.signIn("7102");
        JoinConfIntent join = new JoinConfIntent();
        join.confId = host.getConfId();
        TeleConfNavigator.getInstance().joinConf(app, join);
        ConfTestEngine.idle();
        IConfSession joined = ConfEngine.getInstance().getCurrentSession();
        assertNotNull(joined);
        // The engine's current session must be the same conference the host made, matched by id.
        assertEquals(host.getConfId(), joined.getConfId());
        // The navigator starts the screen through the application, so the intent is taken from its
        // shadow; null here means no screen was started.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);

        TeleVideoConfActivity screen = Robolectric.buildActivity(TeleVideoConfActivity.class, started).setup().get();
        // Idles after setup so the running page, which is added once the engine reports back, is
        // in the fragment list.
        ConfTestEngine.idle();
        Fragment shown = null;
        // Keeps the last added fragment in manager order, so a page added on top of an earlier one
        // wins; if none is added, shown stays null and the message reads "null".
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded()) {
                shown = fragment;
            }
        }
        // Either running page is accepted, since which one the screen picks is not fixed by this
        // test.
        assertTrue(String.valueOf(shown), shown instanceof TeleVideoConfRunningV3Fragment
                || shown instanceof MoziVideoConfRunningFragment);
    }

    @Test
    public void aVoiceMeetingsRunningPageShowsItsTitleOrTheNameItIsGiven() {
        Application app = RuntimeEnvironment.getApplication();
        // Audio permission is granted up front, so the screen does not stop on a permission
        // request before "Start".
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ConfTestEngine.init("7151");
        CreateConfIntent create = new CreateConfIntent();
        create.bizType = "audio_conf";
        create.confTitle = "Budget review";
        create.calleeList = Arrays.asList(7152L, 7153L);
        // needPreCreate makes the screen open on a page with a "Start" button, which is tapped
        // below before the call exists.
        create.needPreCreate = true;
        TeleConfNavigator.getInstance().navToCreateConf(app, create);
        TeleVideoConfActivity screen = Robolectric.buildActivity(TeleVideoConfActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ConfTestEngine.idle();
        MeetingScreen.tap(screen.getWindow().getDecorView(), "Start");
        IConfSession call = ConfEngine.getInstance().getCurrentSession();
        // Each callee signs in and joins in turn, and then 7151 signs back in so the checks run as
        // the caller; after two joins the call must be Running.
        ConfTestEngine.signIn("7152");
        ConfTestEngine.join(call.getConfId());
        ConfTestEngine.signIn("7153");
        ConfTestEngine.join(call.getConfId());
        ConfTestEngine.signIn("7151");
        assertEquals(IConfSession.ConfState.Running, call.getState());
        assertNotNull(MeetingScreen.find(screen.getSupportFragmentManager(), TeleAudioConfRunningFragment.class));
        assertNotNull(MeetingScreen.withText(screen.getWindow().getDecorView(), "Budget review"));

        // a voice meeting started with no title shows the name it is given
        ConfTestEngine.init("7151");
        assertTrue(TeleConfNavigator.getInstance().startAudioConf(app));
        screen = Robolectric.buildActivity(TeleVideoConfActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ConfTestEngine.idle();
        MeetingScreen.tap(screen.getWindow().getDecorView(), "Start");
        call = ConfEngine.getInstance().getCurrentSession();
        assertEquals(IConfSession.ConfState.Running, call.getState());
        assertNotNull(MeetingScreen.find(screen.getSupportFragmentManager(), TeleAudioConfRunningFragment.class));
        // With no title supplied, the running page is expected to show the name "Video meeting".
        assertNotNull(MeetingScreen.withText(screen.getWindow().getDecorView(), "Video meeting"));
    }

    /** With its prompt on, a meeting whose heartbeat stops for a minute says it was dropped once, though the screen pauses before it shows. */
    @Test
    public void aDroppedMeetingSaysSoOnceThoughTheScreenPausesAndResumesBeforeItShows() {
        // The prompt switch is mocked on only for this test; the finally block clears the mock
        // config so later tests see default switches.
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("opt_conf_connect_error_prompt_0919_android"));
        try {
            MeetingScreen.asHost("weekly", "g1");
            // Reports a heartbeat timeout directly on the session's network manager, then advances
            // the main looper by the one minute after which the dropped prompt is due.
            ConfNetworkManager.get(MeetingScreen.session()).onSignalHeartbeatTimeout();
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
            // The pause and resume happen after the minute, and one more second lets anything
            // posted on resume run before the dialogs are counted.
            MeetingScreen.controller.pause().resume();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            int shown = 0;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only dialogs still showing with the rejoin text are counted, so a dismissed
                // duplicate would not count but a second live one would give 2.
                if (dialog.isShowing() && MeetingScreen.withText(dialog.getWindow().getDecorView(), "Check the network and join again") != null) {
                    shown++;
                }
            }
            assertEquals(1, shown);
        } finally {
            GaeaConfigInterface.getInstance().setMockConfig(null);
        }
    }

    /** In the unified large-screen speaker layout, a closed meeting screen no longer follows the local focus. */
    @Test
    public void aClosedMeetingScreenNoLongerFollowsTheLocalFocus() {
        // beforeOpen runs inside MeetingScreen.open before the screen is built and is then
        // cleared, so the layout is already Speaker when the activity first lays out.
        MeetingScreen.beforeOpen = confId -> ((PageLayoutModeItem) SettingFactory.getSetting(MeetingScreen.session(),
                TeleSettingKey.PageLayoutMode)).setLayoutMode(LayoutMode.Speaker);
        // The "large_screen_unify" gray is on, and the host is joined by g1 and g2, giving the
        // member list three nodes to focus on.
        TeleVideoConfActivity screen = MeetingScreen.asHostWith(new String[] {"large_screen_unify"}, "weekly", "g1", "g2");
        List<View> views = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), views);
        // Snapshots every view's visibility index by index with views, so each can be compared
        // after the screen is gone.
        List<Integer> shown = new ArrayList<>();
        for (View view : views) {
            shown.add(view.getVisibility());
        }
        // Takes the screen through its full teardown, and the idle lets any engine work queued by
        // leaving run first.
        MeetingScreen.controller.pause().stop().destroy();
        ConfTestEngine.idle();

        List<MemberNode> nodes = MemberNodeManager.fromSession(MeetingScreen.session()).getMemberNodes();
        // Focuses the last member node; a destroyed screen that still followed focus would change
        // some view's visibility and fail below with that view named.
        LocalFocusManager.get(MeetingScreen.session()).setFocusedNode(nodes.get(nodes.size() - 1));
        for (int i = 0; i < views.size(); i++) {
            assertEquals(String.valueOf(views.get(i)), (int) shown.get(i), views.get(i).getVisibility());
        }
        // FloatManager is a process-wide singleton, so its floating window is hidden to keep it
        // out of later tests.
        FloatManager.getInstance().hide();
    }

    /**
     * Pre-order walk: each view is added before its children, so the list order is stable for the
     * index-based comparison.
     */
    private static void collect(View view, List<View> into) {
        into.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), into);
        }
    }
}
