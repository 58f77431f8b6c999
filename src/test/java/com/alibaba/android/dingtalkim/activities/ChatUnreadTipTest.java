package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import unnamed.R;

/** Opening a chat with unread messages tells how many came, or that the user was mentioned above the page. */
@RunWith(RobolectricTestRunner.class)
public class ChatUnreadTipTest {

    private static ChatMsgActivity open(int read, int unread, boolean mentionFirstUnread) {
        ConversationImpl chat = new ConversationImpl("unread-" + System.nanoTime(), Conversation.TYPE_GROUP);
        IMStore.getInstance().putConversation(chat);
        for (int i = 0; i < read + unread; i++) {
            MessageImpl m = new MessageImpl(chat.conversationId(), 2, 1000 + i, new MessageContent.TextContent("m" + i));
            m.mIHaveRead = i < read;
            if (i == read && mentionFirstUnread) {
                m.mAtOpenIds = Collections.singletonMap(1L, "me");
            }
            IMStore.getInstance().addMessage(m);
        }
        ChatMsgActivity page = ImTestSupport.openChat(chat.conversationId()).get();
        return page;
    }

    @Test
    public void unreadMessagesAreCountedAndAMentionAboveThePageIsTold() {
        ImTestSupport.login(1);
        ChatMsgActivity page = open(5, 3, false);
        assertEquals(View.VISIBLE, page.unreadTipView.getVisibility());
        assertEquals(page.getString(R.string.chat_unread_message_tip, "3"), page.unreadTipView.getText().toString());
        page.unreadTipView.performClick();
        assertEquals(View.GONE, page.unreadTipView.getVisibility());

        ChatMsgActivity mentioned = open(0, 25, true);
        assertEquals(page.getString(R.string.notification_at_title), mentioned.unreadTipView.getText().toString());

        ChatMsgActivity mentionedOnPage = open(0, 10, true);
        assertEquals(page.getString(R.string.chat_unread_message_tip, "10"), mentionedOnPage.unreadTipView.getText().toString());
    }
}
