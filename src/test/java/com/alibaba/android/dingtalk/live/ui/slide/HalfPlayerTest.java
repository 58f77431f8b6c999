/*
 * Opens one live with the slide page off and checks where its player sits as the page moves from
 * half screen to full screen and back. The live is stored in the in-memory server under the uuid
 * that the bundle later passes to openLiveShow. The page is then built from the intent that the
 * launching activity started. Each state is checked in two ways: through getRoom, which is null in
 * half screen and set in full screen, and through the child count of the half container.
 */
package com.alibaba.android.dingtalk.live.ui.slide;

import static com.alibaba.android.dingtalk.live.LiveTestSupport.grays;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.idle;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.launchLiveModule;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalk.live.idl.client.InMemoryLiveServer;
import com.alibaba.android.dingtalk.live.idl.models.LiveInfoModel;
import com.alibaba.android.dingtalk.livebase.LiveInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import unnamed.R;

/** Job 14: with the slide page off, a live plays in half screen; its button goes full screen, back comes back. */
@RunWith(RobolectricTestRunner.class)
public class HalfPlayerTest {

    @Test
    public void halfScreenToFullAndBack() {
        // The module is launched first, and then the viewer logs in as user 8, a different id from
        // anchor 9.
        launchLiveModule();
        login(8L);
        LiveInfoModel live = new LiveInfoModel();
        live.liveUuid = "half";
        live.cid = "c1";
        live.title = "Town hall";
        live.status = InMemoryLiveServer.LIVING;
        live.anchorId = 9L;
        live.playUrl = "https://play.live.example/live/half.flv";
        InMemoryLiveServer.getInstance().putLive(live);
        // The entrance switch is set true and the slide switch false, and grays receives both in
        // one map.
        Map<String, Boolean> switches = new HashMap<>();
        switches.put("art_show_entrance_enable_v2_android", true);
        switches.put("video_play_page_slide", false);
        grays(switches);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putString("liveUuid", "half");
        LiveInterface.getInstance().openLiveShow(from, params);
        // Under Robolectric the started activity is not created on its own, so the intent is read
        // from the launcher's shadow and used to build the page.
        SlideLiveActivity page = Robolectric.buildActivity(SlideLiveActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Idling before any view is read lets the work queued during setup run first.
        idle();

        // the player sits in the half container, under the title and the to-full button
        assertNull(page.getRoom());
        ViewGroup halfContainer = page.findViewById(R.id.live_half_container);
        // Exactly one child is expected, the player; a count of two would mean it was added twice.
        assertEquals(1, halfContainer.getChildCount());
        assertEquals("Town hall", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        // to full: the room's controls come over the player, with the title at the top
        page.findViewById(R.id.tv_to_full).performClick();
        idle();
        assertNotNull(page.getRoom());
        // Zero children shows that the player was moved out of the half container into full
        // screen, not copied.
        assertEquals(0, halfContainer.getChildCount());
        ViewGroup top = page.findViewById(R.id.top_container);
        // The title is read from the top container's first child, so the title has to be the first
        // view placed there.
        assertEquals("Town hall", ((TextView) top.getChildAt(0)).getText().toString());

        // back leaves the room for half screen again
        page.onBackPressed();
        // No idle follows the back press, so leaving the room and putting the player back must
        // both happen inside onBackPressed.
        assertNull(page.getRoom());
        assertEquals(1, halfContainer.getChildCount());
    }
}
