/*
 * Exercises the LiveInterface singleton that other modules call, after the live module's launch
 * task has run. The tests cover the abort report that startup derives from preferences a previous
 * run left, logout releasing the anchor on the main looper, input checks on navigation calls,
 * embedded player calls made with no player, and the record list's cache. Several assertions
 * compare InMemoryLiveServer's request count before and after a call, to show that rejected input
 * or a cache hit never reached the server.
 */
package com.alibaba.android.dingtalk.live;

import static com.alibaba.android.dingtalk.live.LiveTestSupport.await;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.gray;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.grays;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.idle;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.launchLiveModule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalk.live.anchor.AnchorManager;
import com.alibaba.android.dingtalk.live.idl.client.InMemoryLiveServer;
import com.alibaba.android.dingtalk.live.idl.models.LiveInfoModel;
import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.livebase.model.ListLiveRecordsRspObject;
import com.alibaba.android.dingtalk.livebase.model.LiveFuncMsgObject;
import com.alibaba.android.dingtalk.livebase.model.LivePlayObject;
import com.alibaba.android.dingtalk.videokit.base.IVideoKit;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.LiveEnvironment;
import unnamed.LivePlayParams;
import unnamed.PreferenceStore;

/** The live module as other modules reach it: the plugin the registry gives for LiveInterface. */
@RunWith(RobolectricTestRunner.class)
public class LiveInterfaceImplTest {

    @Test
    public void launchReportsTheAbortLeftByTheLastRunAndLogoutReleasesTheAnchor() throws Exception {
        // These entries imitate what an anchor's interrupted run leaves behind; launch is expected
        // to commit one live_abort statistic and then clear both, the string to "" and the flag to
        // false.
        PreferenceStore.putString(null, "live_anchor", "{\"biz_type\":\"live_anchor\",\"temp_app_version\":\"0.0\"}");
        PreferenceStore.putBoolean(null, "scene_live_anchor", true);
        Statistics statistics = (Statistics) Doraemon.getArtifact(Statistics.STATISTICS_ARTIFACT);
        // The statistics artifact is shared, so the count is taken before launch and compared as a
        // difference.
        int before = statistics.getCount("commit:live/live_abort");

        launchLiveModule();
        // The abort report arrives asynchronously; await polls the looper for up to 3 s until the
        // count rises.
        await(() -> statistics.getCount("commit:live/live_abort") > before);

        assertEquals(before + 1, statistics.getCount("commit:live/live_abort"));
        // The defaults "gone" and true differ from the expected values, so these checks pass only
        // if launch really stored "" and false.
        assertEquals("", PreferenceStore.getString(null, "live_anchor", "gone"));
        assertFalse(PreferenceStore.getBoolean(null, "scene_live_anchor", true));

        AnchorManager.getInstance().living = true;
        // onLogout does not release at once: living stays true until the main looper runs the
        // posted release.
        LiveInterface.getInstance().onLogout();
        assertTrue(AnchorManager.getInstance().living);
        idle();
        assertFalse(AnchorManager.getInstance().living);
    }

    @Test
    public void navigationCallsCheckTheirInputs() {
        launchLiveModule();
        LiveInterface live = LiveInterface.getInstance();
        Application app = RuntimeEnvironment.getApplication();

        // The URL must match exactly; the same address with a trailing slash is rejected.
        assertTrue(live.isLiveEntranceUrl("https://qr.app.example/page/liveentrance"));
        assertFalse(live.isLiveEntranceUrl("https://qr.app.example/page/liveentrance/"));
        assertFalse(live.openLiveMiniApp(app, new Bundle()));

        // With this gray switch off, openLiveShow shows the unavailable toast and starts no
        // activity.
        grays(gray("art_show_entrance_enable_v2_android", false));
        live.openLiveShow(app, new Bundle());
        assertEquals(app.getString(unnamed.R.string.dt_live_show_unavailable_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // joinGroup with an empty second argument and a share with an empty bundle must both stop
        // before sending a request.
        int requests = InMemoryLiveServer.getInstance().requestCount();
        live.joinGroup("biz", "", false);
        live.handleShareUniformLive(Robolectric.buildActivity(Activity.class).get(), new Bundle());
        idle();
        assertEquals(requests, InMemoryLiveServer.getInstance().requestCount());
    }

    @Test
    public void embeddedPlayerCallsWithoutAPlayer() {
        launchLiveModule();
        LiveInterface live = LiveInterface.getInstance();
        LiveTestSupport.Result<Void> large = new LiveTestSupport.Result<>();
        // With no player present, initLargeLivePlayer fails with code "404", and the later play
        // and position calls fall back to doing nothing and 0.
        live.initLargeLivePlayer("path", 0, 0, 0, 0, 0, 0, null, 0, large);
        assertEquals("404", large.code);
        live.largeLivePlay();
        assertEquals(0, live.getLargeLivePosition());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        LivePlayParams params = new LivePlayParams();
        params.playObject = new LivePlayObject();
        params.playObject.uuid = "u1";
        params.playObject.liveUrlHigh = "https://play.live.example/live/u1.flv";
        // A play object with a uuid and a high-quality URL is enough for createLiveView to start
        // playing through the environment's video kit.
        container.addView(live.createLiveView(activity, container, params));
        IVideoKit videoKit = LiveEnvironment.InstanceHolder.getInstance().getVideoKit();
        assertTrue(live.isLivePlaying());

        // After checkActivity is told about the activity with true, detachVideoFromParent is
        // expected to leave the video kit's view inside the container.
        LiveEnvironment.InstanceHolder.getInstance().checkActivity(activity, true);
        live.detachVideoFromParent();
        assertSame(container, videoKit.getView().getParent());
    }

    @Test
    public void recordsAreServedFromTheCacheWithinAMinuteAndInputsAreChecked() {
        launchLiveModule();
        LiveInterface live = LiveInterface.getInstance();
        InMemoryLiveServer server = InMemoryLiveServer.getInstance();
        // An ended live on the server is what getLiveRecords lists.
        LiveInfoModel ended = new LiveInfoModel();
        ended.liveUuid = "r1";
        ended.title = "Weekly";
        ended.status = InMemoryLiveServer.ENDED;
        server.putLive(ended);

        LiveTestSupport.Result<ListLiveRecordsRspObject> first = new LiveTestSupport.Result<>();
        live.getLiveRecords(0, 10, 1, first);
        idle();
        assertEquals("r1", first.value.records.get(0).liveUuid);
        // The second call asks for a page size of 20 instead of 10 but is answered with the same
        // object and no new request, so the cached answer is served regardless of that argument.
        int requests = server.requestCount();
        LiveTestSupport.Result<ListLiveRecordsRspObject> second = new LiveTestSupport.Result<>();
        live.getLiveRecords(0, 20, 1, second);
        idle();
        assertSame(first.value, second.value);
        assertEquals(requests, server.requestCount());

        // A null argument answers false, and loadFuncMessages with zero arguments fails with code
        // "400".
        assertFalse(live.hasStartedLive(null));
        LiveTestSupport.Result<List<LiveFuncMsgObject>> messages = new LiveTestSupport.Result<>();
        live.loadFuncMessages(0, 0, true, messages);
        assertEquals("400", messages.code);
    }
}

