/*
 * Robolectric tests of the screen-projection plugin returned by
 * TelConfProjectionInterface.getInstance, which is a TelConfProjectionImpl. ConfTestEngine plays
 * the conference server. signIn switches which user its pushes reach, and idle delivers them.
 * plugin resets projection and live state before each test, listen records what the listener hears
 * in order, and tearDown clears the mock switch config. Camera and microphone permissions are
 * granted before each request.
 */
package com.alibaba.android.teleconf.impls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.dingtalk.telebase.TelConfProjectionInterface;
import com.alibaba.dingtalk.telebase.listener.OnVideoProjectionListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlirtcConfSession;

/**
 * The screen-projection plugin from the registry: without a code it calls the device into a new
 * meeting, with a meeting's code it joins it and calls devices in; a request while a meeting
 * runs, or without a context, or with a code no meeting has, fails with its code.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectionPluginTest {

    @After
    public void tearDown() {
        // Removes the switch config that one test turns on, so later tests run with the default
        // config.
        GaeaConfigInterface.getInstance().setMockConfig(null);
    }

    @Test
    public void aRequestDuringAMeetingOrWithoutAContextFails() {
        ConfTestEngine.init("host");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        TelConfProjectionInterface plugin = TelConfProjectionInterface.getInstance();
        assertTrue(plugin instanceof TelConfProjectionImpl);
        // Collects onFinish codes in the order they arrive.
        final List<Integer> finished = new ArrayList<>();
        plugin.setOnVideoProjectionListener(new OnVideoProjectionListener() {
            @Override
            public void onFinish(int code) {
                finished.add(code);
            }
        });
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // With a null context, the request fails first with -1. Next, ConfTestEngine.call starts a
        // meeting, and a request made while it runs fails with 20006.
        plugin.requestProjection(null, 42L, "");
        IConfSession meeting = ConfTestEngine.call("weekly");
        plugin.requestProjection(activity, 42L, "");
        ConfTestEngine.idle();
        assertEquals("[-1, 20006]", finished.toString());

    }

    @Test
    public void withoutACodeTheDeviceRingsInANewMeetingThatStartsOnceItAnswers() {
        TelConfProjectionInterface plugin = plugin("1001");
        List<String> heard = listen(plugin);
        // An empty code asks for a new meeting that calls device 42.
        plugin.requestProjection(Robolectric.buildActivity(FragmentActivity.class).setup().get(), 42L, "");
        ConfTestEngine.idle();
        IConfSession meeting = ConfEngine.getInstance().getCurrentSession();
        // The listener hears nothing while the meeting is still calling the device.
        assertEquals("[]", heard.toString());
        assertEquals(IConfSession.ConfState.Calling, meeting.getState());
        // The plugin's long 42 is found among the members under the string "42".
        assertEquals(ConfMember.AttendState.Inviting, meeting.getMember("42").getAttendState());
        assertEquals("Screen projection meeting", meeting.getConfInfo().subject);

        // The device signs in and joins, then the engine switches back to 1001 so the idle
        // delivers the join to the plugin's side and start is heard.
        ConfTestEngine.signIn("42");
        ConfTestEngine.join(meeting.getConfId());
        ConfTestEngine.signIn("1001");
        ConfTestEngine.idle();
        assertEquals("[start]", heard.toString());

        // The cast is started unmuted while the switch that lets it set audio sharing is on.
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("enable_audio_projection_switch_android"));
        plugin.startScreenCast(new Intent("projection-consent"), new Notification.Builder(RuntimeEnvironment.getApplication(), "conf").build(), false);
        ConfTestEngine.idle();
        assertTrue(meeting.getScreencastService().isAudioSharing());
        // Stops the cast so the plugin is idle after the test.
        plugin.stopProjection();
    }

    @Test
    public void anUnknownCodeFinishesWithNothingRunningAndAMeetingsCodeJoinsItAndCallsTheDeviceIn() {
        TelConfProjectionInterface plugin = plugin("8001");
        // The room is created by the session initialised as 8001, its host. Signing in as 1001
        // afterwards makes the plugin act as another user.
        AlirtcConfSession room = new AlirtcConfSession(RuntimeEnvironment.getApplication());
        room.makeCall(new CreateConfRequest(ConfType.VideoConf), new ConfTestEngine.Result());
        ConfTestEngine.signIn("1001");
        ConfTestEngine.idle();
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> heard = listen(plugin);
        plugin.requestProjection(activity, 42L, "no-such-meeting");
        ConfTestEngine.idle();
        // A code that matches no meeting ends with finish -1 and leaves no current session.
        assertEquals("[finish -1]", heard.toString());
        assertNull(ConfEngine.getInstance().getCurrentSession());
        plugin.stopProjection();

        // A new listener with its own list, so the second phase is heard on its own.
        heard = listen(plugin);
        plugin.requestProjection(activity, 42L, room.getConfId());
        ConfTestEngine.idle();
        // Invites device 43 into the meeting joined by code. The result arrives through
        // onAddRemoteProjection.
        plugin.addRemoteProjection(43L);
        ConfTestEngine.idle();
        assertEquals(ConfMember.AttendState.Inviting, room.getMember("43").getAttendState());
        ConfTestEngine.signIn("43");
        ConfTestEngine.join(room.getConfId());
        ConfTestEngine.signIn("1001");
        ConfTestEngine.idle();
        // start is heard before add 200, and both arrive only once device 43 has joined.
        assertEquals("[start, add 200]", heard.toString());
        plugin.stopProjection();
        // The projection only leaves the meeting it joined: its host's meeting goes on with the host in it.
        ConfTestEngine.idle();
        assertEquals(IConfSession.ConfState.Running, room.getState());
        assertEquals(ConfMember.AttendState.Active, room.getMember("8001").getAttendState());
    }

    /**
     * Initialises the engine as uid, grants permissions and stops any projection or live left
     * running before handing out the plugin.
     */
    private static TelConfProjectionInterface plugin(String uid) {
        ConfTestEngine.init(uid);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // A projection an earlier test left is stopped first, as its caller would.
        TelConfProjectionInterface.getInstance().stopProjection();
        // So is a live an earlier test left going (a live counts as busy).
        com.alibaba.android.dingtalk.livebase.LiveInterface.getInstance().closeLive();
        // Releases the anchor side of a live too, along with closing the live itself.
        com.alibaba.android.dingtalk.live.anchor.AnchorManager.getInstance().release();
        return TelConfProjectionInterface.getInstance();
    }

    /** What the plugin tells its listener, in order. */
    private static List<String> listen(TelConfProjectionInterface plugin) {
        // The listener fills this list; a later call to listen installs a new listener with a
        // fresh list.
        final List<String> heard = new ArrayList<>();
        plugin.setOnVideoProjectionListener(new OnVideoProjectionListener() {
            @Override
            public void onStart() {
                heard.add("start");
            }

            @Override
            public void onFinish(int code) {
                heard.add("finish " + code);
            }

            @Override
            public void onAddRemoteProjection(int code) {
                heard.add("add " + code);
            }
        });
        return heard;
    }
}
