/*
 * Stores a titled group with one message containing "xyz", opens GlobalSearchActivity with that
 * keyword and tab 203 in its intent, then checks the result list's adapter, its single row model
 * and the view it draws. The message is stored before the activity is built, and the main looper
 * is idled after setup so the results reach the list before it is read.
 */
package com.alibaba.android.dingtalkim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.search.activity.GlobalSearchActivity;
import com.alibaba.android.search.model.MsgModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;
import unnamed.SearchMsgAdapter;

/** The search page's message tab lists its matches through the message search adapter. */
@RunWith(RobolectricTestRunner.class)
public class SearchMsgRowsTest {

    @Test
    public void messageTabRowsAreMessageModelsDrawnByTheParentRow() {
        String cid = "search_msg_rows";
        ConversationImpl conversation = new ConversationImpl(cid, Conversation.TYPE_GROUP);
        // This title becomes the prefix of the row text, joined to the message text by ": ".
        conversation.mTitle = "Team";
        IMStore.getInstance().putConversation(conversation);
        IMStore.getInstance().addMessage(new MessageImpl(cid, 2, 1000, new MessageContent.TextContent("weekly xyz notes")));

        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GlobalSearchActivity.class)
                        .putExtra("keyword", "xyz").putExtra("tab", 203)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.search_result_list);

        assertTrue(list.getAdapter() instanceof SearchMsgAdapter);
        // One stored message matches "xyz", so the adapter holds exactly one row.
        assertEquals(1, list.getAdapter().getCount());
        MsgModel row = (MsgModel) list.getAdapter().getItem(0);
        // The row is a MsgModel flagged as merged.
        assertTrue(row.isMerge());
        TextView view = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("Team: weekly xyz notes", view.getText().toString());
        // The view's tag is not a message view holder, which shows the row is drawn by the parent
        // row rather than through a per-message holder.
        assertFalse(view.getTag() instanceof com.alibaba.android.dingtalkim.base.msgsearch.IMsgViewHolder);
    }
}
