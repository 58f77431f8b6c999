/*
 * Checks that opening a chat restores a pending resend. The test logs in, stores a group with two
 * offline messages and registers only the first message's local id with the retry helper at 5000.
 * It then opens the chat and expects both messages listed. Only the registered message turns to
 * SENDING, with its creation time moved from 100 to 5000. The unregistered message stays OFFLINE.
 */
package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;


import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;
import com.alibaba.wukong.im.message.SendFailMsgRetryHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat page's messages come through the message fetcher. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageFetchTest {

    @Test
    public void anOfflineMessageWaitingForAResendShowsAsSendingAtItsRetryTime() {
        ImTestSupport.login(1);
        // The nanoTime suffix gives each run its own conversation id, so messages other tests left
        // in the shared store do not reach this chat's count.
        ConversationImpl chat = new ConversationImpl("fetch-" + System.nanoTime(), Conversation.TYPE_GROUP);
        IMStore.getInstance().putConversation(chat);
        MessageImpl waiting = new MessageImpl(chat.conversationId(), 1, 100, new MessageContent.TextContent("hi"));
        waiting.mLocalId = "local-1";
        waiting.mStatus = Message.MessageStatus.OFFLINE;
        // Built like the first message but never registered for a retry, so it shows that an
        // OFFLINE message alone is not turned into SENDING.
        MessageImpl failed = new MessageImpl(chat.conversationId(), 1, 200, new MessageContent.TextContent("lost"));
        failed.mLocalId = "local-2";
        failed.mStatus = Message.MessageStatus.OFFLINE;
        IMStore.getInstance().addMessage(waiting);
        IMStore.getInstance().addMessage(failed);
        // Registration happens before the chat opens, so the fetch on opening finds the retry
        // entry for "local-1".
        SendFailMsgRetryHelper.a().add("local-1", 5000);

        ChatMsgActivity page = ImTestSupport.openChat(chat.conversationId()).get();

        // Both stored messages are listed, so the status change moves the waiting one rather than
        // hiding or dropping either.
        assertEquals(2, page.messageAdapter.getCount());
        assertEquals(Message.MessageStatus.SENDING, waiting.status());
        assertEquals(5000, waiting.createdAt());
        assertEquals(Message.MessageStatus.OFFLINE, failed.status());
    }
}
