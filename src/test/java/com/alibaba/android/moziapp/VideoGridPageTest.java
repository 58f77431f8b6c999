/*
 * Builds a two-member meeting, gives the guest a camera stream, and drives a grid page fragment
 * through create, resume, pause and destroy by hand. The fragment receives its page of nodes, a
 * host activity and a callback, then its view becomes the activity's content. Taps are sent as raw
 * MotionEvent pairs with chosen timestamps so double taps can be told from single ones, and the
 * callback records each event as a string. Subscription is checked through the stream's
 * unsubscribe handles, which exist only while the page is shown.
 */
package com.alibaba.android.moziapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.moziapp.fragment.PageManager;
import com.alibaba.android.moziapp.fragment.VideoConfPageFragment;
import com.alibaba.android.moziapp.ui.MoziFrameBundleRenderView;
import com.alibaba.android.moziapp.ui.MoziMemberItemView;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.MemberNodeManager;
import com.alibaba.android.mozisdk.mozi.client.MoziClient;
import com.alibaba.android.mozisdk.mozi.client.MoziRemoteStream;
import com.alibaba.android.teleconf.mozi.v3.conf.running.grid.VideoConfDynamicGridFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import owt.conference.api.OwtClient;
import unnamed.MemberNode;

/**
 * A page of the meeting's video grid shows a tile per member of its page, subscribes their video
 * while it is shown, and reports taps on the tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoGridPageTest {

    @Test
    public void aPageShowsItsMembersSubscribesWhileShownAndReportsTapsOnTiles() {
        // The host starts the call, then the guest signs in and joins the same conf id.
        ConfTestEngine.init("v-host");
        IConfSession host = ConfTestEngine.call("grid");
        ConfTestEngine.signIn("v-guest");
        ConfTestEngine.join(host.getConfId());
        MemberNodeManager nodes = MemberNodeManager.fromSession(host);
        // Node edits are applied in batches a moment later.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ConfMember guest = host.getMember("v-guest");
        MoziClient client = (MoziClient) host.getMcsClient();
        // Announces a camera stream "v-cam" for the guest's session, so the page has video to
        // subscribe to.
        client.getClient().onRemoteStreamAdded(new OwtClient.RemoteStreamImpl("v-cam"), "camera", guest.getSessionId());

        // Page 0 takes every member node; count 2 means host and guest.
        PageManager.Page<MemberNode> page = new PageManager.Page<>(0);
        page.setNodes(nodes.getMemberNodes());
        assertEquals(2, page.count);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback turns each event into a string so the exact sequence can be compared at the
        // end.
        VideoConfDynamicGridFragment fragment = new VideoConfDynamicGridFragment(page);
        final List<String> heard = new ArrayList<>();
        fragment.callback = new VideoConfPageFragment.GridCallback() {
            @Override
            public void onMemberClick(View view, MemberNode node) {
                heard.add("click " + node.member.getUid());
            }

            @Override
            public void onBackgroundClick() {
                heard.add("background");
            }

            @Override
            public void onMemberLongPress(View view, MemberNode node) {
                heard.add("long " + node.member.getUid());
            }

            @Override
            public void onMemberDoubleClick(View view, MemberNode node) {
                heard.add("double " + node.member.getUid());
            }
        };
        // Order matters: the host activity is set before create, and the view exists only after
        // create, so it is placed as content between create and resume.
        fragment.setHostActivity(activity);
        fragment.create();
        activity.setContentView(fragment.view);
        fragment.resume();
        ConfTestEngine.idle();

        // The shared frame render lies under one tile per node; the guest's tile is in the second cell.
        assertTrue(fragment.gridLayout.getChildAt(0) instanceof MoziFrameBundleRenderView);
        List<MemberNode> shown = fragment.getMemberNodes();
        assertEquals(page.nodes, shown);
        fragment.view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        fragment.view.layout(0, 0, 800, 800);
        View guestTile = fragment.gridLayout.getChildAt(1 + page.nodes.indexOf(nodes.getMasterNode(guest)));
        // The 800-pixel view holds two 400-pixel cells in a row, so a tile at index 1 starts at x
        // = 400.
        assertEquals(page.nodes.indexOf(((MoziMemberItemView) guestTile).getNode()) * 400, guestTile.getLeft());
        MoziRemoteStream camera = client.getStream("v-cam");
        // One unsubscribe handle means the guest's camera was subscribed once while the page is
        // shown.
        assertEquals(1, camera.unsubscribeHandles.size());

        // A double tap on the guest's tile names the guest; one on the empty cell names nobody,
        // and a tap there is not reported as the page does not handle background taps.
        float x = guestTile.getLeft() + 10;
        // Two taps on the guest's tile 100 ms apart form a double tap.
        tap(fragment.view, x, 10, 0);
        tap(fragment.view, x, 10, 100);
        // A double tap on the empty cell at (600, 600), and then a lone tap there at 2000 ms, are
        // expected to report nothing.
        tap(fragment.view, 600, 600, 1000);
        tap(fragment.view, 600, 600, 1100);
        tap(fragment.view, 600, 600, 2000);
        // Advancing the clock lets any pending single-tap decision run before the events are
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("[double v-guest]", heard.toString());

        // Pausing drops the subscription, so the handle list must empty.
        fragment.pause();
        ConfTestEngine.idle();
        assertTrue(camera.unsubscribeHandles.isEmpty());
        // The render view is taken before destroy, then checked to have released its render.
        MoziFrameBundleRenderView bundle = (MoziFrameBundleRenderView) fragment.gridLayout.getChildAt(0);
        fragment.destroy();
        assertNull(bundle.render);
    }

    /**
     * Sends one tap: a down at base and an up 50 ms later at the same point; offsetting base by at
     * lets calls form or avoid double taps, and both events are recycled after dispatch.
     */
    private static void tap(View view, float x, float y, long at) {
        long base = SystemClock.uptimeMillis() + at;
        MotionEvent down = MotionEvent.obtain(base, base, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(base, base + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }
}
