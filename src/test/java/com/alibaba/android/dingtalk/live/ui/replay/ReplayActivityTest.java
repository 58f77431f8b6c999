/*
 * Opens ReplayActivity through LiveNavigator.openReplay from a bare activity, waits for the title
 * with await, then checks that the comment input follows ReplayManager's enterType. It sends a
 * comment, reads it back from InMemoryLiveServer, opens the function menu and, after destroying
 * the page, expects the manager's liveUuid to be cleared. The static ChannelConfig field is set by
 * reflection around the run and put back in a finally block.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import static com.alibaba.android.dingtalk.live.LiveTestSupport.await;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.gray;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.grays;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.putEndedReplay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.avbase.plugin.title.TitleWidget;
import com.alibaba.android.avbase.widget.menu.FunctionMenuDialog;
import com.alibaba.android.dingtalk.live.idl.client.InMemoryLiveServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;

import unnamed.ChannelConfig;
import unnamed.LiveNavigator;
import unnamed.R;

/** Job 16: a replay opened by its uuid fetches its live, shows its title, takes comments and opens its menu. */
@RunWith(RobolectricTestRunner.class)
public class ReplayActivityTest {

    @Test
    public void aReplayShowsItsLiveAndSendsComments() throws Exception {
        // the player's native libraries are not here: as on a release build, the switch skips
        // their check
        Field channel = ChannelConfig.class.getDeclaredField("channel");
        // The channel is a private static field, so it is made accessible and set with a null
        // target.
        channel.setAccessible(true);
        channel.set(null, "normal");
        grays(gray("disable_normal_channel_check_so_android", true));
        try {
            openAndComment();
        } finally {
            // The reset runs even when openAndComment fails, so the static channel does not carry
            // into other tests.
            channel.set(null, null);
        }
    }

    private static void openAndComment() throws InterruptedException {
        // The page opens uuid r1 in c1 and the comment is read back under r1, so putEndedReplay
        // has to store that live.
        putEndedReplay();

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // setup() on the started intent runs the page through resume, the state in which its views
        // take the clicks below.
        LiveNavigator.openReplay(chat, null, null, "r1", "c1", "Weekly talk", null);
        Intent opened = shadowOf(chat).getNextStartedActivity();
        ActivityController<ReplayActivity> controller = Robolectric.buildActivity(ReplayActivity.class, opened).setup();
        final ReplayActivity replay = controller.get();
        final TitleWidget title = replay.findViewById(R.id.widget_title);
        // await polls the condition rather than idling once, so the assertion runs only after the
        // title widget has shown the text.
        await(() -> "Weekly talk".contentEquals(title.getTitleText()));
        assertEquals("Weekly talk", title.getTitleText().toString());

        // a muted viewer's tap on the input opens nothing
        ReplayManager.InstanceHolder.getInstance().enterType = 1;
        replay.findViewById(R.id.tv_barrage_input).performClick();
        assertEquals(View.GONE, replay.findViewById(R.id.layout_comment_edit).getVisibility());
        ReplayManager.InstanceHolder.getInstance().enterType = 0;
        replay.findViewById(R.id.tv_barrage_input).performClick();
        assertEquals(View.VISIBLE, replay.findViewById(R.id.layout_comment_edit).getVisibility());
        ((EditText) replay.findViewById(R.id.et_comment)).setText("hello");
        // Sending is checked on the server rather than in the page: await waits until r1 has a
        // text, then the list must hold only "hello".
        replay.findViewById(R.id.tv_send).performClick();
        await(() -> !InMemoryLiveServer.getInstance().getLiveTexts("r1").isEmpty());
        assertEquals(Collections.singletonList("hello"), InMemoryLiveServer.getInstance().getLiveTexts("r1"));
        // the function menu opens over the replay
        replay.findViewById(R.id.tv_function_menu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof FunctionMenuDialog && menu.isShowing());
        menu.dismiss();

        // leaving the screen ends the replay
        controller.pause().stop().destroy();
        // Destroying the page clears the singleton's liveUuid, so a later replay does not see this
        // one.
        assertNull(ReplayManager.InstanceHolder.getInstance().liveUuid);
    }
}
