/*
 * Tests how AggregationMessageService pages the messages of an aggregated entrance, combining
 * local aggregation rows with a server page that fills the gaps. Helpers create messages tagged
 * with the entrance id and child conversations that point at the entrance's conversation id, and
 * list waits for the asynchronous page and requires no error code. The first test merges the two
 * newest of five messages locally, then checks which messages each page returns and how many rows
 * are stored afterwards. The second test checks takeContiguous on three records. The third opens
 * an entrance in display mode "1" and expects the chat screen to list its child chat's two
 * messages.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The messages of an aggregated entrance: local aggregation_msg rows topped up by the server's page. */
@RunWith(RobolectricTestRunner.class)
public class AggregationListTest {

    /**
     * The first test uses this entrance id, and the third uses ENTRANCE + 1, so their rows stay
     * separate.
     */
    private static final long ENTRANCE = 777L;

    private static MessageImpl message(String cid, long mid, long at) {
        MessageImpl m = new MessageImpl(cid, 50, at, new MessageContent.TextContent("m" + mid));
        // messageId() returns this id, which is what ids() collects; the at argument is the time
        // that orders the messages.
        m.mMid = mid;
        m.mExtension.put("agg_entrance_id", String.valueOf(ENTRANCE));
        return m;
    }

    private static ConversationImpl child(String cid, String entranceCid) {
        ConversationImpl c = new ConversationImpl(cid, Conversation.TYPE_GROUP);
        // The entrance's conversation id links the child to the entrance; the conversation is
        // stored so the service can find it.
        c.mEntranceCid = entranceCid;
        IMStore.getInstance().putConversation(c);
        return c;
    }

    private static List<Long> ids(List<Message> messages) {
        List<Long> out = new ArrayList<>();
        for (Message m : messages) {
            out.add(m.messageId());
        }
        return out;
    }

    /**
     * A null cursor asks for the newest page, and a message asks for the page before it. The call
     * is asynchronous, so the helper waits for done and then requires a null error code.
     */
    private static List<Message> list(String entranceCid, Message cursor, int count) throws Exception {
        final ImTestSupport.Result<List<Message>> page = new ImTestSupport.Result<>();
        AggregationMessageService.listMessages(entranceCid, cursor, false, count, page);
        ImTestSupport.waitFor(() -> page.done);
        assertNull(page.code);
        return page.value;
    }

    @Test
    public void aPageTakesTheLocalRunAndTheServerFillsTheRestWhichIsKeptForTheNextPage() throws Exception {
        ImTestSupport.login(50);
        String entranceCid = ConversationHelper.buildEntranceConvId(ENTRANCE);
        child("agg:a", entranceCid);
        child("agg:b", entranceCid);
        MessageImpl m1 = message("agg:a", 9001, 1000);
        MessageImpl m2 = message("agg:a", 9002, 2000);
        MessageImpl m3 = message("agg:b", 9003, 3000);
        MessageImpl m4 = message("agg:a", 9004, 4000);
        MessageImpl m5 = message("agg:b", 9005, 5000);
        IMStore.getInstance().addMessages(Arrays.asList(m1, m2, m3, m4, m5), com.alibaba.wukong.im.MessageListener.DataType.SYNC);
        // The two newest are known locally under the entrance.
        assertEquals(1, MsgAggregationDatabase.bulkMergeMessages("agg:a", Arrays.asList(m4)));
        assertEquals(1, MsgAggregationDatabase.bulkMergeMessages("agg:b", Arrays.asList(m5)));

        List<Message> newest = list(entranceCid, null, 4);
        // The page lists its messages oldest first. It holds the four newest: 9004 and 9005 from
        // local rows, and 9002 and 9003 from the server.
        assertEquals(Arrays.asList(9002L, 9003L, 9004L, 9005L), ids(newest));
        // All four are now stored as local rows, so the server's part of the page is kept.
        assertEquals(4, MsgAggregationDao.queryPage(entranceCid, null, 20, true).size());

        // The next page starts before the oldest shown; nothing older is kept, so the server answers.
        List<Message> older = list(entranceCid, newest.get(0), 4);
        // Only 9001 is older than 9002, so the page holds one message even though four were asked
        // for.
        assertEquals(Arrays.asList(9001L), ids(older));
        // The server's answer adds 9001, making five local rows.
        assertEquals(5, MsgAggregationDao.queryPage(entranceCid, null, 20, true).size());

        // The run of rows now reaches back to the start, so the same page comes from the local rows alone.
        assertEquals(Arrays.asList(9003L, 9004L, 9005L), ids(list(entranceCid, null, 3)));
    }

    @Test
    public void theRunOfLocalRowsStopsAtAGap() {
        AggregationRecord a = new AggregationRecord("e", "c", 1, 1, 0);
        AggregationRecord b = new AggregationRecord("e", "c", 2, 2, 4);
        AggregationRecord c = new AggregationRecord("e", "c", 3, 3, 0);
        // With true, the run is taken from the front and ends with b; with false, only c is taken.
        // So the break lies between b and c, right after the only record whose last argument is
        // non-zero.
        assertEquals(Arrays.asList(a, b), MsgAggregationHelper.takeContiguous(Arrays.asList(a, b, c), true));
        assertEquals(Arrays.asList(c), MsgAggregationHelper.takeContiguous(Arrays.asList(a, b, c), false));
    }

    @Test
    public void anOpenCooperationEntranceShowsItsChatsAggregatedMessages() throws Exception {
        // The switches are turned on only for this test and are reset to null in finally, even if
        // an assertion fails.
        ImTestSupport.setSwitches(com.alibaba.android.dingtalk.config.base.GaeaSwitches.on("pji_android", "agg_entrance_android"));
        try {
            ImTestSupport.login(51);
            String entranceCid = ConversationHelper.buildEntranceConvId(ENTRANCE + 1);
            ConversationImpl entrance = new ConversationImpl(entranceCid, Conversation.TYPE_GROUP);
            // The entrance conversation is stored with display mode "1" in its private extension
            // before the chat is opened.
            entrance.mPrivateExtension.put("entrance_conv_display_mode", "1");
            IMStore.getInstance().putConversation(entrance);
            child("agg:c", entranceCid);
            MessageImpl m1 = message("agg:c", 9101, 1000);
            MessageImpl m2 = message("agg:c", 9102, 2000);
            IMStore.getInstance().addMessages(Arrays.asList(m1, m2), com.alibaba.wukong.im.MessageListener.DataType.SYNC);

            android.app.Activity from = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
            // navToChat starts the chat from a plain activity; Robolectric records the intent, and
            // the chat activity is then built from it.
            com.alibaba.android.dingtalkim.base.IMInterface.getInstance().navToChat(from, entranceCid,
                    (com.alibaba.doraemon.navigator.IntentRewriter) null);
            final com.alibaba.android.dingtalkim.activities.ChatMsgActivity chat = org.robolectric.Robolectric.buildActivity(
                    com.alibaba.android.dingtalkim.activities.ChatMsgActivity.class,
                    org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
            // The chat loads its messages asynchronously, so the test waits until the adapter
            // holds both.
            ImTestSupport.waitFor(() -> chat.messageAdapter.getCount() == 2);
            // The adapter lists the messages oldest first, by their times 1000 and 2000.
            assertEquals(9101L, chat.messageAdapter.getMessage(0).messageId());
            assertEquals(9102L, chat.messageAdapter.getMessage(1).messageId());
        } finally {
            ImTestSupport.setSwitches(null);
        }
    }
}
