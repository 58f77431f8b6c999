/*
 * Robolectric tests of the meetings home list in TeleConfHomeBaseActivity, opened by an intent
 * that carries a call-record conversation id. The record helpers put messages into the shared
 * IMStore before the page opens, with call type, record status, title and caller stored as strings
 * in each message's extension map. open builds the activity, lays its RecyclerView out at a fixed
 * size so view holders exist for the rows under test, and title reads a row's title text. Each
 * test logs in first and uses its own conversation id, rec-home or rec-paged.
 */
package com.alibaba.android.teleconf.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.teleplugin.home.video.widget.EmptyItemView;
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

import unnamed.R;

/**
 * The meetings home opened by its intent: with no records only the missed-calls row and the empty
 * row (its quick-meeting button) show; the records of the call-record conversation show as
 * history under today's title, the missed-calls row opens the call records page, and a long press
 * deletes a record after the confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingHomeListTest {

    /**
     * Shorthand that files the record under the rec-home conversation.
     */
    private static MessageImpl record(String title, int callType, int recordStatus, long callerId, long time) {
        return record("rec-home", title, callType, recordStatus, callerId, time);
    }

    /**
     * The message's time doubles as the record's time. The list shows newer records first: "Call
     * with 7" at 2000 comes above "Weekly sync" at 1000.
     */
    private static MessageImpl record(String cid, String title, int callType, int recordStatus, long callerId, long time) {
        MessageImpl m = new MessageImpl(cid, callerId, time, new MessageContent.TextContent(title));
        m.mExtension.put("callType", String.valueOf(callType));
        m.mExtension.put("recordStatus", String.valueOf(recordStatus));
        m.mExtension.put("mConfTitle", title);
        m.mExtension.put("callerId", String.valueOf(callerId));
        // The store is filled before open, so the page finds the records when it first loads.
        IMStore.getInstance().addMessage(m);
        return m;
    }

    private static RecyclerView open(String conversationId) {
        Intent intent = new Intent().putExtra("conversation_id", conversationId);
        // setup runs the activity through create, start and resume. The idle that follows delivers
        // any loading it posted.
        TeleConfHomeBaseActivity activity = Robolectric.buildActivity(TeleConfHomeBaseActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.conf_home_list);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. A 720×4000
        // exact layout makes room for every row position the tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.conf_home_item_title)).getText().toString();
    }

    @Test
    public void emptyHomeShowsTheQuickMeetingRowAndRecordsShowAsDeletableHistory() {
        ImTestSupport.login(1);
        RecyclerView empty = open(null);
        // With no records the list holds just two rows: the missed-calls row and the empty row.
        assertEquals(2, empty.getAdapter().getItemCount());
        assertEquals("Missed calls", title(empty, 0));
        // The empty row's item view is a ViewGroup whose first child is the EmptyItemView holding
        // the quick-meeting button.
        EmptyItemView emptyView = (EmptyItemView) ((ViewGroup) empty.findViewHolderForAdapterPosition(1).itemView).getChildAt(0);
        assertEquals("Start a quick meeting", ((TextView) emptyView.findViewById(R.id.bt_create_conf)).getText().toString());

        IMStore.getInstance().putConversation(new ConversationImpl("rec-home", Conversation.TYPE_SINGLE));
        // The two records differ in callType and recordStatus, and the missed-calls row counts one
        // of them.
        record("Weekly sync", 0, 0, 1, 1000L);
        record("Call with 7", 2, 1, 7, 2000L);
        // A second activity is opened. The empty list above belongs to the first one and is not
        // reused.
        RecyclerView list = open("rec-home");
        // missed calls, today's title, nothing scheduled, history title, two records
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Missed calls (1)", title(list, 0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The list's context is its activity, so its shadow holds the intent that the row click
        // started.
        Intent records = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        assertEquals(TeleConfHomeBaseActivity.PAGE_CALL_RECORDS, records.getIntExtra(TeleConfHomeBaseActivity.EXTRA_PAGE, 0));
        assertEquals("rec-home", records.getStringExtra("conversation_id"));
        // Positions run 0 missed calls, 1 today's title, 2 nothing scheduled, 3 history title,
        // then 4 the record at 2000 and 5 the record at 1000.
        assertEquals("Meeting history", title(list, 3));
        assertEquals("Call with 7", title(list, 4));
        assertEquals("Weekly sync", title(list, 5));

        // A long press on position 4 ("Call with 7") raises the confirm dialog, and its positive
        // button confirms the delete.
        list.findViewHolderForAdapterPosition(4).itemView.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets the delete reach the list. Six rows become five, and the store keeps one
        // message.
        ShadowLooper.idleMainLooper();
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(1, IMStore.getInstance().listMessages("rec-home", null, false, false, 10).size());
    }

    @Test
    public void scrollingToTheEndOfTheHistoryLoadsTheOlderPage() {
        ImTestSupport.login(1);
        IMStore.getInstance().putConversation(new ConversationImpl("rec-paged", Conversation.TYPE_SINGLE));
        // The loop stores 105 records timed 1000 to 1104. The first load shows the newest 100
        // under four header rows, which gives 104.
        for (int i = 0; i < 105; i++) {
            record("rec-paged", "Meeting " + i, 0, 0, 1, 1000L + i);
        }
        RecyclerView list = open("rec-paged");
        // missed calls, today's title, nothing scheduled, history title, the newest page of 100
        assertEquals(104, list.getAdapter().getItemCount());
        // Scrolling to the last position (103) and laying out again brings the end of the list
        // into view. The idle then lets the older page load, adding the remaining 5 records for
        // 109 rows.
        list.scrollToPosition(103);
        list.layout(0, 0, 720, 4000);
        ShadowLooper.idleMainLooper();
        assertEquals(109, list.getAdapter().getItemCount());
    }
}
