/*
 * Feeds message sync packets through the sync service on stream "3" and checks the IM store after
 * each one. All cases run in order in one test. Helpers build a text message model and a bare
 * change model keyed by conversation and message id, and push one model as a single-item batch.
 * Message 8001 is added, recalled, marked read and deleted in turn, so each step depends on the
 * state the previous one left. The conversation sync:new is created by its first message and later
 * cleared.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.wukong.idl.im.models.BaseMessageModel;
import com.alibaba.wukong.idl.im.models.ContentModel;
import com.alibaba.wukong.idl.im.models.ConversationChangeModel;
import com.alibaba.wukong.idl.im.models.MessageChangeListModel;
import com.alibaba.wukong.idl.im.models.MessageChangeModel;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.idl.im.models.ReceiverMessageStatusModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Message sync packets (stream "3") reach the engine's store through the message sync handler started with the app. */
@RunWith(RobolectricTestRunner.class)
public class MessageSyncTest {

    /**
     * Fills only the base fields the checks below depend on: conversation and message ids, sender,
     * creation time and plain text content.
     */
    private static MessageModel message(String cid, long mid, long sender, long at, String text) {
        BaseMessageModel b = new BaseMessageModel();
        b.conversationId = cid;
        b.messageId = mid;
        b.openId = sender;
        b.createdAt = at;
        b.content = new ContentModel();
        b.content.contentType = MessageContent.MESSAGE_TYPE_TEXT;
        b.content.text = text;
        MessageModel m = new MessageModel();
        m.baseMessage = b;
        return m;
    }

    private static MessageChangeModel change(String cid, long mid) {
        MessageChangeModel c = new MessageChangeModel();
        c.conversationId = cid;
        c.messageId = mid;
        return c;
    }

    /**
     * Each pushed batch must yield exactly one ack. Idling the main looper lets work posted by the
     * handler finish before the caller reads the store.
     */
    private static SyncAck push(int type, Object model) {
        List<SyncAck> acks = SyncService.getInstance().push(SyncType.SYNC_A, "3", type, Collections.singletonList(model));
        assertEquals(1, acks.size());
        shadowOf(Looper.getMainLooper()).idle();
        return acks.get(0);
    }

    @Test
    public void newRecalledReadDeletedAndClearedMessagesUpdateTheStoreAndANullBatchIsAcked() throws Exception {
        ImTestSupport.login(60);
        IMStore store = IMStore.getInstance();
        store.putConversation(new ConversationImpl("sync:g", Conversation.TYPE_GROUP));
        // Records the data type of every add callback, so the test can check that a synced message
        // arrives as exactly one SYNC add.
        final List<MessageListener.DataType> added = new ArrayList<>();
        store.addMessageListener(new MessageListener() {
            @Override
            public void onAdded(List<Message> messages, DataType dataType) {
                added.add(dataType);
            }

            @Override
            public void onRemoved(List<Message> messages) {
            }

            @Override
            public void onChanged(List<Message> messages) {
            }
        });

        // 1000: a new message of someone else, unread.
        assertEquals(SyncAck.State.SUCCESS, push(1000, message("sync:g", 8001, 61, 1000, "hello")).getState());
        assertEquals("hello", ((MessageContent.TextContent) store.getMessage("sync:g", 8001).messageContent()).text());
        assertEquals(Collections.singletonList(MessageListener.DataType.SYNC), added);
        assertEquals(1, store.getConversation("sync:g").unreadMessageCount());

        // 1001: recalled.
        MessageChangeModel recall = change("sync:g", 8001);
        recall.recallStatus = 1;
        // The recall change carries the full recalled message model alongside recallStatus 1.
        recall.messageModel = message("sync:g", 8001, 61, 1000, "hello");
        push(1001, recall);
        assertEquals(1, store.getMessage("sync:g", 8001).recallStatus());

        // 1007: read on another device.
        MessageChangeModel read = change("sync:g", 8001);
        read.receiverMessageStatus = new ReceiverMessageStatusModel();
        read.receiverMessageStatus.readStatus = Message.ReadStatus.READ.typeValue();
        // Type 1007 takes a list of changes rather than a single change. Marking 8001 read here
        // must bring the unread count from 1 back to 0.
        MessageChangeListModel reads = new MessageChangeListModel();
        reads.messageChangeList = Collections.singletonList(read);
        push(1007, reads);
        assertTrue(store.getMessage("sync:g", 8001).iHaveRead());
        assertEquals(0, store.getConversation("sync:g").unreadMessageCount());

        // 1002: deleted.
        push(1002, change("sync:g", 8001));
        assertNull(store.getMessage("sync:g", 8001));

        // A message of a conversation not known yet makes it known; 1006 clears it later.
        push(1000, message("sync:new", 8002, 62, 2000, "hi"));
        assertNotNull(store.getConversation("sync:new"));
        assertNotNull(store.getMessage("sync:new", 8002));
        ConversationChangeModel clear = new ConversationChangeModel();
        clear.conversationId = "sync:new";
        push(1006, clear);
        // Removal after the clear is waited for by polling, since the looper idle inside push is
        // not relied on to see the message gone.
        ImTestSupport.waitFor(() -> store.getMessage("sync:new", 8002) == null);

        // A batch with a null list is handed straight to the handler, and its ack must still end
        // in SUCCESS. Type 1012 must not be among the object types the handler registers for.
        SyncAck nothing = new SyncAck("t", 0, 0, 0);
        MessageSyncHandler.getInstance().onReceived(null, nothing);
        assertEquals(SyncAck.State.SUCCESS, nothing.getState());
        assertFalse(MessageSyncHandler.getSyncObjectTypes().contains(1012));
    }
}
