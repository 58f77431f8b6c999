/*
 * Robolectric tests of the call records page, opened in TeleConfHomeBaseActivity through
 * EXTRA_PAGE set to PAGE_CALL_RECORDS. records logs in and fills a conversation with four messages
 * keyed by recordKey. openTabs returns the child fragments of the page tagged "call_records". list
 * lays a tab's RecyclerView out so its row holders exist, and title reads a row's title. Both
 * tests depend on the shared IMStore and on login happening before the store is written.
 */
package com.alibaba.android.teleconf.home.voip.record;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.teleconf.activities.TeleConfHomeBaseActivity;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.R;

/**
 * The call records page opened by the meetings home's intent: two tabs list the voice calls of
 * the call-record conversation grouped by peer (all, and only the missed ones), meetings left
 * out; opening the page clears the conversation's unread count; deleting a row removes every call
 * of its group once confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRecordsPageTest {

    /** Ann's two calls (one missed), Bob's call and a meeting, in conversation cid. */
    private static Conversation records(String cid) {
        // Login comes before the store writes, and every test enters through this helper.
        ImTestSupport.login(1);
        IMStore.getInstance().putConversation(new ConversationImpl(cid, Conversation.TYPE_SINGLE));
        // Ann's two calls share recordKey p7, so they make one row titled "Ann (2)". The message
        // keyed m1 has callType 0 and shows in neither tab.
        record(cid, "p7", "Ann", 2, 0, 1000L);
        record(cid, "p7", "Ann", 2, 1, 2000L);
        record(cid, "p8", "Bob", 2, 0, 3000L);
        record(cid, "m1", "Weekly sync", 0, 0, 4000L);
        // The test reads unreadMessageCount on this returned conversation both before and after
        // opening the page.
        return IMStore.getInstance().getConversation(cid);
    }

    private static List<Fragment> openTabs(String cid) {
        Intent intent = new Intent()
                .putExtra(TeleConfHomeBaseActivity.EXTRA_PAGE, TeleConfHomeBaseActivity.PAGE_CALL_RECORDS)
                .putExtra("conversation_id", cid);
        TeleConfHomeBaseActivity activity = Robolectric.buildActivity(TeleConfHomeBaseActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Looks up the records page by its tag. If no fragment was added under "call_records",
        // page is null and the next line throws.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("call_records");
        // The tests treat index 0 as the all tab and index 1 as the missed tab.
        return page.getChildFragmentManager().getFragments();
    }

    private static void record(String cid, String key, String title, int callType, int recordStatus, long time) {
        // Every record uses sender 7, which matches its callerId extension, so records group only
        // by recordKey.
        MessageImpl m = new MessageImpl(cid, 7, time, new MessageContent.TextContent(title));
        m.mExtension.put("recordKey", key);
        m.mExtension.put("mConfTitle", title);
        m.mExtension.put("callType", String.valueOf(callType));
        m.mExtension.put("recordStatus", String.valueOf(recordStatus));
        m.mExtension.put("callerId", "7");
        IMStore.getInstance().addMessage(m);
    }

    private static RecyclerView list(Fragment tab) {
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.list_records);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.conf_home_item_title)).getText().toString();
    }

    @Test
    public void tabsListTheCallsByPeerAndOpeningThePageClearsUnread() {
        Conversation conversation = records("rec-calls");
        // All four stored messages count as unread before the page opens.
        assertEquals(4, conversation.unreadMessageCount());

        List<Fragment> tabs = openTabs("rec-calls");
        assertEquals(0, conversation.unreadMessageCount());
        assertEquals(2, tabs.size());
        RecyclerView all = list(tabs.get(0));
        assertEquals(2, all.getAdapter().getItemCount());
        // Bob's row comes before Ann's. His call at 3000 is later than both of hers.
        assertEquals("Bob", title(all, 0));
        assertEquals("Ann (2)", title(all, 1));
        RecyclerView missed = list(tabs.get(1));
        // The missed tab shows only Ann, without a count. Her recordStatus 1 call is the only one
        // there, since Bob's status-0 call is left out.
        assertEquals(1, missed.getAdapter().getItemCount());
        assertEquals("Ann", title(missed, 0));
    }

    @Test
    public void deletingAGroupRemovesAllItsCallsAfterTheConfirm() {
        records("rec-delete");
        RecyclerView all = list(openTabs("rec-delete").get(0));
        // Position 1 is Ann's group of two calls.
        all.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the idle, one row is left and two messages remain: Bob's call and the meeting.
        // Both of Ann's calls are gone.
        ShadowLooper.idleMainLooper();
        assertEquals(1, all.getAdapter().getItemCount());
        assertEquals(2, IMStore.getInstance().listMessages("rec-delete", null, false, false, 10).size());
        assertEquals("Record deleted", ShadowToast.getTextOfLatestToast());
    }
}
