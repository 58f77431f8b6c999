/*
 * Seeds a living public live "room" with link-mic enabled, turns on a gray switch, opens it
 * through LiveInterface.openLiveShow into SlideLiveActivity, and reaches widgets with find, a
 * depth-first search by type. Timed behaviour is checked with idleFor, which moves the main
 * looper's clock. The link-mic test logs in as different users and opens the live again after each
 * login, so every tap runs as the user logged in at that point.
 */
package com.alibaba.android.dingtalk.live.ui.slide;

import static com.alibaba.android.dingtalk.live.LiveTestSupport.gray;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.grays;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.idle;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.launchLiveModule;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.avbase.event.Event;
import com.alibaba.android.dingtalk.live.idl.client.InMemoryLiveServer;
import com.alibaba.android.dingtalk.live.idl.models.LiveInfoModel;
import com.alibaba.android.dingtalk.live.idl.models.LiveInteractionSettingModel;
import com.alibaba.android.dingtalk.live.ui.audience.AudienceRoomView;
import com.alibaba.android.dingtalk.live.ui.audience.plugins.barrageswitch.BarrageSwitchWidget;
import com.alibaba.android.dingtalk.live.ui.audience.plugins.linkmic.LinkMicWidget;
import com.alibaba.android.dingtalk.livebase.LiveInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import unnamed.LiveEnvironment;
import unnamed.R;

/** Jobs 10 and 11: a viewer's controls over a public live: lock, barrage switch, stall hint, link-mic. */
@RunWith(RobolectricTestRunner.class)
public class AudienceRoomTest {

    /**
     * Each call puts a new "room" live on the server, replacing the last one; the anchor id and
     * allowApply decide how a link-mic tap turns out.
     */
    private static SlideLiveActivity openLive(long anchor, boolean allowApply) {
        LiveInfoModel live = new LiveInfoModel();
        live.liveUuid = "room";
        live.cid = "c1";
        live.title = "Town hall";
        live.status = InMemoryLiveServer.LIVING;
        live.anchorId = anchor;
        live.enableLinkMic = true;
        live.linkMicType = 1;
        live.playUrl = "https://play.live.example/live/room.flv";
        live.liveInteractionSetting = new LiveInteractionSettingModel();
        live.liveInteractionSetting.allowAudienceLinkMic = allowApply;
        InMemoryLiveServer.getInstance().putLive(live);
        grays(gray("art_show_entrance_enable_v2_android", true));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putString("liveUuid", "room");
        LiveInterface.getInstance().openLiveShow(from, params);
        SlideLiveActivity page = Robolectric.buildActivity(SlideLiveActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        idle();
        return page;
    }

    /**
     * The root is checked before its children, and the search goes depth-first through them, so
     * the first match in that order is returned and null means none was found.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Moving the looper's clock runs delayed tasks that fall due, such as hiding the lock button.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void lockBarrageSwitchAndStallHint() {
        launchLiveModule();
        login(8L);
        SlideLiveActivity page = openLive(9L, true);
        AudienceRoomView room = page.getRoom();
        assertEquals("room", room.getRoomState().liveId);

        // a tap on the video shows the lock button for 3 s, each tap starting the 3 s again
        TextView lock = page.findViewById(R.id.tv_lock_screen);
        // onClick(null) stands for a tap on the video.
        room.onClick(null);
        assertEquals(View.VISIBLE, lock.getVisibility());
        // The taps fall at 0 s and 2 s: at 4 s the button is 2 s past the last tap and still
        // shown, and at 6 s it is 4 s past and gone.
        idleFor(2);
        room.onClick(null);
        idleFor(2);
        assertEquals(View.VISIBLE, lock.getVisibility());
        idleFor(2);
        assertEquals(View.GONE, lock.getVisibility());

        // locking is published to the room: the bottom bar goes
        room.onClick(null);
        lock.performClick();
        assertTrue(room.getRoomState().screenLocked);
        assertEquals("Locked", lock.getText().toString());
        BarrageSwitchWidget barrageSwitch = find(page.root, BarrageSwitchWidget.class);
        assertEquals(View.GONE, page.findViewById(R.id.bottom_container).getVisibility());
        // Publishing false on the live scene turns the lock off again before the barrage switch is
        // tapped.
        LiveEnvironment.instance.getLiveScene().publishEvent(Event.UI_SCREEN_LOCK_CHANGED, false);

        // the barrage switch toggles barrages in the room's state
        barrageSwitch.performClick();
        assertFalse(room.getRoomState().barrageSetting.enabled);
        assertEquals("Comments off", ShadowToast.getTextOfLatestToast());
        barrageSwitch.performClick();
        assertTrue(room.getRoomState().barrageSetting.enabled);

        // a stall: "network poor" with a "low resolution" link; an unknown kind shows no text
        room.showChoppyHint(1);
        TextView hint = page.findViewById(R.id.tv_hint_text);
        assertTrue(hint.getText().toString(), hint.getText().toString().startsWith("The network is poor now"));
        assertTrue(hint.getText().toString().endsWith("low resolution"));
        room.showChoppyHint(9);
        hint = page.findViewById(R.id.tv_hint_text);
        assertEquals("", hint.getText().toString());
    }

    @Test
    public void linkMicTapsAreCheckedThenAskTheAnchor() {
        launchLiveModule();
        // Camera and microphone permissions are granted up front, so the three taps below differ
        // only in the live's settings and the logged-in user.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);

        login(8L);
        // Viewer 8 opens a live that does not allow applications.
        SlideLiveActivity forbidden = openLive(9L, false);
        LinkMicWidget linkMic = find(forbidden.root, LinkMicWidget.class);
        linkMic.getChildAt(0).performClick();
        assertEquals("The host does not take link-mic requests", ShadowToast.getTextOfLatestToast());

        // User 9 is the live's anchor here, so the tap is turned down with a different message.
        login(9L);
        SlideLiveActivity own = openLive(9L, true);
        find(own.root, LinkMicWidget.class).getChildAt(0).performClick();
        assertEquals("The host can not link mic now", ShadowToast.getTextOfLatestToast());

        // Viewer 8 on a live that allows applications: the server records the user id as the
        // string "8".
        login(8L);
        SlideLiveActivity allowed = openLive(9L, true);
        find(allowed.root, LinkMicWidget.class).getChildAt(0).performClick();
        idle();
        assertTrue(InMemoryLiveServer.getInstance().getLinkMicApplicants("room").contains("8"));
        assertEquals("Request sent, waiting for the anchor", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rotateButtonShowsOnTapAndTurnsTheScreen() {
        launchLiveModule();
        login(8L);
        SlideLiveActivity page = openLive(9L, true);
        // hidden (not found among shown views) until a tap on the video
        ArrayList<View> found = new ArrayList<>();
        // The rotate button is found by its icon text, kept as a string resource.
        String cross = page.getString(R.string.icon_line_live_cross);
        page.root.findViewsWithText(found, cross, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.isEmpty());

        page.getRoom().onClick(null);
        // The same list is searched again after the tap; it was empty, so the rotate button is at
        // index 0.
        page.root.findViewsWithText(found, cross, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Tapping the rotate button asks for landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());

        // in the slide page, back (keyboard down, no link) closes the page
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
