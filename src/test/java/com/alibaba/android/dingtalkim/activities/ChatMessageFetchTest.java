package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;
import com.alibaba.wukong.im.message.SendFailMsgRetryHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat page's messages come through the message fetcher. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageFetchTest {

    @Test
    public void anOfflineMessageWaitingForAResendShowsAsSendingAtItsRetryTime() {
        ImTestSupport.login(1);
        ConversationImpl chat = new ConversationImpl("fetch-" + System.nanoTime(), Conversation.TYPE_GROUP);
        IMStore.getInstance().putConversation(chat);
        MessageImpl waiting = new MessageImpl(chat.conversationId(), 1, 100, new MessageContent.TextContent("hi"));
        waiting.mLocalId = "local-1";
        waiting.mStatus = Message.MessageStatus.OFFLINE;
        MessageImpl failed = new MessageImpl(chat.conversationId(), 1, 200, new MessageContent.TextContent("lost"));
        failed.mLocalId = "local-2";
        failed.mStatus = Message.MessageStatus.OFFLINE;
        IMStore.getInstance().addMessage(waiting);
        IMStore.getInstance().addMessage(failed);
        SendFailMsgRetryHelper.a().add("local-1", 5000);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IMInterface.getInstance().navToChat(from, chat.conversationId(), (IntentRewriter) null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ChatMsgActivity page = Robolectric.buildActivity(ChatMsgActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, page.messageAdapter.getCount());
        assertEquals(Message.MessageStatus.SENDING, waiting.status());
        assertEquals(5000, waiting.createdAt());
        assertEquals(Message.MessageStatus.OFFLINE, failed.status());
    }
}
