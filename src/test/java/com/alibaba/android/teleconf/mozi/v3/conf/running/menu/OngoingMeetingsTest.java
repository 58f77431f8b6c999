/*
 * Checks, under Robolectric, that the running-meeting menu helper plugin reads the ongoing-meeting
 * list from a JSON extension on the conversation named by the conf_manager_cid config. The helper
 * shows only the entries whose mCid matches the chat given to it, and a tap reaches the listener
 * with that entry as the row's view tag. For a chat with no entries the helper leaves the list
 * gone and sets no adapter.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.running.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.teleconf.moban.interfaces.IRunningConfMenuHelper;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.telebase.models.TeleConfHeaderObject;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.RunningConfDataSource;

/**
 * A chat's ongoing meetings, from the meeting-manager conversation's extension: the list shows
 * only the chat's own meetings, a tap hands over the meeting, and a chat with none has no list.
 */
@RunWith(RobolectricTestRunner.class)
public class OngoingMeetingsTest {

    @Test
    public void aChatListsOnlyItsOwnOngoingMeetingsAndHidesTheListWithoutAny() {
        // Only conf_manager_cid is switched on, and it alone resolves to "conf-manager", so the
        // helper reads that conversation; every other key falls back to its default.
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.of("conf_manager_cid"::equals, (key, defValue) -> defValue,
                (key, defValue) -> key.equals("conf_manager_cid") ? "conf-manager" : defValue));
        // Two of the three entries belong to chat-a and one to chat-b, so the chat-a list must
        // keep exactly 2 rows. Both chat-a entries stay even though their mCid repeats.
        IMEngine.getIMService(ConversationService.class).mockConversation("conf-manager").updateExtension(
                "lippiVideoConfMgrOnGoingConfList",
                "{\"onGoingConfList\":[{\"mCid\":\"chat-a\"},{\"mCid\":\"chat-b\"},{\"mCid\":\"chat-a\"}]}");
        IRunningConfMenuHelper helper = PluginManager.getInstance()
                .getPlugin("and_tele_running_menu_helper_impl", IRunningConfMenuHelper.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> tapped = new ArrayList<>();

        RecyclerView list = new RecyclerView(activity);
        helper.show(list, new RunningConfDataSource("chat-a"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapped.add(v.getTag());
            }
        });
        // Runs the pending main-looper tasks so that any work show posted has finished before
        // visibility and adapter are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        RunningConfListAdapter adapter = (RunningConfListAdapter) list.getAdapter();
        RunningConfListAdapter.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        // Binds position 1, the second chat-a entry, into a fresh holder. The click then hands the
        // listener a view whose tag is that entry.
        adapter.onBindViewHolder(row, 1);
        row.itemView.performClick();
        assertEquals("chat-a", ((TeleConfHeaderObject) tapped.get(0)).mCid);

        RecyclerView none = new RecyclerView(activity);
        // chat-c matches no entry, so nothing is bound and the null listener is never called.
        helper.show(none, new RunningConfDataSource("chat-c"), null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, none.getVisibility());
        assertNull(none.getAdapter());
    }
}
