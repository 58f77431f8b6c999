/*
 * Seeds InMemoryLiveServer with ended lives in conversation c1 through record, opens the replay
 * list through LiveInterface.openLiveRecords as other modules do, and inspects the fragment's
 * adapter. Paging is driven by calling the fragment's onScroll directly with the first visible
 * row, the visible count and the total. Title changes and removals arrive as local broadcasts.
 * Search runs through the page's search view and suggestion list, and a long press deletes a
 * replay through a confirmation dialog.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import static com.alibaba.android.dingtalk.live.LiveTestSupport.idle;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.launchLiveModule;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.live.idl.client.InMemoryLiveServer;
import com.alibaba.android.dingtalk.live.idl.models.LiveInfoModel;
import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.R;

/** Job 17: a conversation's replays as other modules open them: paging, broadcasts, search, delete. */
@RunWith(RobolectricTestRunner.class)
public class LiveReplayListTest {
    /**
     * The replay page is named by its class name; the paging test registers it with the package
     * manager so the start intent resolves.
     */
    static final String REPLAY = "com.alibaba.android.dingtalk.live.ui.replay.ReplayActivity";

    /**
     * Each record is an ended live in c1; the anchor id decides whose replay it is, which matters
     * for deletion.
     */
    private static void record(String uuid, String title, long anchor) {
        LiveInfoModel live = new LiveInfoModel();
        live.liveUuid = uuid;
        live.cid = "c1";
        live.title = title;
        live.anchorId = anchor;
        live.status = InMemoryLiveServer.ENDED;
        InMemoryLiveServer.getInstance().putLive(live);
    }

    /**
     * Idling after setup lets the first page of the list load before the caller reads the adapter.
     */
    private static LiveReplayListActivity openList() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        LiveInterface.getInstance().openLiveRecords(chat, "c1");
        Intent opened = shadowOf(chat).getNextStartedActivity();
        LiveReplayListActivity page = Robolectric.buildActivity(LiveReplayListActivity.class, opened).setup().get();
        idle();
        return page;
    }

    @Test
    public void pagesOfThirtyPrefetchedNearTheEndAndKeptUpToDateByBroadcasts() {
        launchLiveModule();
        // 65 records make pages of 30, 30 and 5; only the first two pages are loaded here.
        for (int i = 0; i < 65; i++) {
            record("r" + i, "Talk " + i, 7L);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Adding the activity if missing lets Robolectric resolve the replay page's component when
        // a row is tapped.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app, REPLAY));
        LiveReplayListActivity page = openList();
        LiveReplayListFragment list = page.fragment;
        // the first layout shows the top rows only: more than 10 rows below them, no second page
        int shown = list.adapter.getCount();
        assertEquals(30, shown);

        ListView listView = page.findViewById(R.id.list_view);
        // With first row 10 and 6 visible, the last visible row is 15 and 14 rows lie below it, so
        // no page is fetched; with first row 15, 9 rows are left and the second page brings the
        // count to 60.
        list.onScroll(listView, 10, 6, 30);
        idle();
        assertEquals(30, list.adapter.getCount());
        list.onScroll(listView, 15, 6, 30);
        idle();
        assertEquals(60, list.adapter.getCount());

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // A title change names its live by uuid; r3 sits at index 3 because the rows keep the
        // order r0, r1, and so on.
        broadcasts.sendBroadcast(new Intent("intent_action_live_title_changed")
                .putExtra("liveUuid", "r3").putExtra("intent_extra_live_title", "Renamed"));
        idle();
        assertEquals("Renamed", list.adapter.liveInfos.get(3).title);
        LiveInfoObject gone = new LiveInfoObject();
        gone.liveUuid = "r4";
        // A removal names the live by uuid only, and the row for r4 goes, so 60 rows become 59.
        broadcasts.sendBroadcast(new Intent("intent_action_replay_list_changed").putExtra("intent_extra_live_info", gone));
        idle();
        assertEquals(59, list.adapter.getCount());

        // Tapping row 0 marks it watched in the adapter and starts the replay page with r0's uuid.
        listView.performItemClick(listView, 0, 0);
        assertTrue(list.adapter.liveInfos.get(0).hasWatched);
        Intent replay = shadowOf(page).getNextStartedActivity();
        assertEquals(REPLAY, replay.getComponent().getClassName());
        assertEquals("r0", replay.getStringExtra("liveUuid"));
    }

    @Test
    public void typingSuggestsTitlesAndSearchRestartsPaging() {
        launchLiveModule();
        // Two of the three titles start with "Week", so typing that gives two suggestions.
        record("a", "Weekly sync", 7L);
        record("b", "Weekend talk", 7L);
        record("c", "Town hall", 7L);
        LiveReplayListActivity page = openList();
        assertEquals(3, page.fragment.adapter.getCount());

        // The field is focused before the text is set, as when a user types into it.
        page.searchView.requestFocus();
        page.searchView.setText("Week");
        idle();
        assertEquals(View.VISIBLE, page.suggestView.getVisibility());
        assertEquals(2, page.suggestView.getAdapter().getCount());

        // Picking the first suggestion hides the list and runs a search that restarts paging,
        // leaving only "Weekly sync".
        page.suggestView.performItemClick(page.suggestView, 0, 0);
        idle();
        assertEquals(View.GONE, page.suggestView.getVisibility());
        assertEquals(1, page.fragment.adapter.getCount());
        assertEquals("Weekly sync", page.fragment.adapter.liveInfos.get(0).title);
    }

    @Test
    public void aSearchWhileAPageLoadsListsOnlyTheSearchsReplays() {
        launchLiveModule();
        for (int i = 0; i < 65; i++) {
            record("r" + i, "Talk " + i, 7L);
        }
        LiveReplayListActivity page = openList();
        ListView listView = page.findViewById(R.id.list_view);
        // the second page is asked for, and the search starts before it is answered
        page.fragment.onScroll(listView, 15, 6, 30);
        page.searchView.setText("Talk 6");
        page.searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(6, page.fragment.adapter.getCount());
    }

    @Test
    public void aLongPressDeletesOnlyTheUsersOwnReplay() {
        launchLiveModule();
        login(5L);
        record("mine", "Mine", 5L);
        record("theirs", "Theirs", 9L);
        LiveReplayListActivity page = openList();
        ListView listView = page.findViewById(R.id.list_view);

        // Rows follow record order: row 1 is the other anchor's replay and its long press is
        // refused, while row 0 belongs to user 5 and opens a confirmation.
        assertTrue(!page.fragment.onItemLongClick(listView, null, 1, 1));
        assertTrue(page.fragment.onItemLongClick(listView, null, 0, 0));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, page.fragment.adapter.getCount());
        // Confirming deletes the live on the server, not only the row in the list.
        assertNull(InMemoryLiveServer.getInstance().getLive("mine"));
    }
}
