/*
 * Opens the public live page for lives in different states and checks how each one is routed. A
 * living live plays in a public container. An ended live forwards to the replay page and closes, a
 * created one loads its share page in a web container, and a list of uuids keeps only the lives
 * the server holds. The live and open helpers share one path: store a model, call openLiveShow
 * from a throwaway activity, build the page from the intent it started, then idle. Player state
 * comes from the LiveEnvironment singleton, so a check reads whatever the most recently opened
 * page set.
 */
package com.alibaba.android.dingtalk.live.ui.slide;

import static com.alibaba.android.dingtalk.live.LiveTestSupport.gray;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.grays;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.idle;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.launchLiveModule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.dingtalk.live.idl.client.InMemoryLiveServer;
import com.alibaba.android.dingtalk.live.idl.models.LiveInfoModel;
import com.alibaba.android.dingtalk.livebase.LiveInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.H5LiveContainer;
import unnamed.LiveEnvironment;
import unnamed.PublicLiveContainer;
import unnamed.PublicLiveScene;
import unnamed.R;

/** Jobs 12 and 13: the public live page routes a live by its detail and hosts its container. */
@RunWith(RobolectricTestRunner.class)
public class SlideLiveTest {
    /**
     * The replay page is named by class name, matched against the forwarded intent and registered
     * with the package manager in the test that needs it.
     */
    static final String REPLAY = "com.alibaba.android.dingtalk.live.ui.replay.ReplayActivity";

    /**
     * Stores a live with cid c1 and a play URL built from the uuid, e.g. p1 gives .../live/p1.flv;
     * no anchor id is set.
     */
    private static void live(String uuid, int status, String title) {
        LiveInfoModel live = new LiveInfoModel();
        live.liveUuid = uuid;
        live.cid = "c1";
        live.title = title;
        live.status = status;
        live.playUrl = "https://play.live.example/live/" + uuid + ".flv";
        InMemoryLiveServer.getInstance().putLive(live);
    }

    private static SlideLiveActivity open(Bundle params) {
        // The entrance switch is set again on every open, so every page opened within one test
        // sees it.
        grays(gray("art_show_entrance_enable_v2_android", true));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LiveInterface.getInstance().openLiveShow(from, params);
        Intent intent = shadowOf(from).getNextStartedActivity();
        SlideLiveActivity page = Robolectric.buildActivity(SlideLiveActivity.class, intent).setup().get();
        idle();
        return page;
    }

    /**
     * Besides the uuid, the bundle carries a share URL built from it, e.g. n1 gives .../share/n1;
     * the notice page is expected to load that URL.
     */
    private static Bundle uuid(String uuid) {
        Bundle params = new Bundle();
        params.putString("liveUuid", uuid);
        params.putString("url", "https://live.example/share/" + uuid);
        return params;
    }

    @Test
    public void aLiveGoingOnPlaysFullScreen() {
        launchLiveModule();
        live("p1", InMemoryLiveServer.LIVING, "Launch");
        SlideLiveActivity page = open(uuid("p1"));
        assertTrue(page.getContainer() instanceof PublicLiveContainer);
        assertTrue(LiveEnvironment.instance.isPlaying());
        assertEquals("https://play.live.example/live/p1.flv", LiveEnvironment.instance.getVideoKit().getVideoPath());
        // A count of exactly one shows that the current scene received the live's data once.
        assertEquals(1, ((PublicLiveScene) LiveEnvironment.instance.getManager().getCurrentScene()).getDataChanges());
    }

    @Test
    public void aReplayOpensTheReplayPageAndANoticeItsWebPage() {
        launchLiveModule();
        Application app = RuntimeEnvironment.getApplication();
        // The replay class is registered with the shadow package manager before the ended live is
        // opened.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app, REPLAY));
        live("r1", InMemoryLiveServer.ENDED, "Old");
        SlideLiveActivity replayed = open(uuid("r1"));
        // The ended live's page starts the replay intent itself, carrying cid c1, and then
        // finishes.
        Intent replay = shadowOf(replayed).getNextStartedActivity();
        assertEquals(REPLAY, replay.getComponent().getClassName());
        assertEquals("c1", replay.getStringExtra("cid"));
        assertTrue(replayed.isFinishing());

        live("n1", InMemoryLiveServer.CREATED, "Soon");
        SlideLiveActivity notice = open(uuid("n1"));
        assertTrue(notice.getContainer() instanceof H5LiveContainer);
        // The web view is the second child of the root's first child; any change to the
        // container's child order breaks this cast.
        WebView web = (WebView) ((android.view.ViewGroup) notice.root.getChildAt(0)).getChildAt(1);
        assertEquals("https://live.example/share/n1", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, notice.findViewById(R.id.tv_share).getVisibility());

        // a live that cannot be had: the web page without live info, or for a class room, a closed page
        SlideLiveActivity unknown = open(uuid("x"));
        assertEquals(View.GONE, unknown.findViewById(R.id.tv_share).getVisibility());
        Bundle classRoom = uuid("x");
        // Adding type 2 to the same unknown uuid changes the result from the web page to a
        // finished page with a toast.
        classRoom.putInt("type", 2);
        SlideLiveActivity closed = open(classRoom);
        assertTrue(closed.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void aListKeepsTheLivesThatLoadInOrderAndASwipeMovesOn() {
        launchLiveModule();
        live("a", InMemoryLiveServer.LIVING, "A");
        live("c", InMemoryLiveServer.LIVING, "C");
        Bundle params = new Bundle();
        // "missing" is not in the server, so it is dropped, while a and c keep their order.
        params.putStringArray("liveUuids", new String[]{"a", "missing", "c"});
        SlideLiveActivity page = open(params);
        assertEquals(2, page.items.size());
        assertEquals("a", page.items.get(0).params.playObject.uuid);
        assertEquals("c", page.items.get(1).params.playObject.uuid);
        // show(1) moves to the second kept live, and the video path switches to c's URL.
        page.show(1);
        assertEquals(1, page.getIndex());
        assertEquals("https://play.live.example/live/c.flv", LiveEnvironment.instance.getVideoKit().getVideoPath());
    }
}
