/*
 * Exercises the in-memory IM engine. Creating a conversation fails before login and succeeds after
 * it. Messages added to the store come back sorted by time, and messages from the other party
 * count as unread until the count is reset. The auth singleton, the conversation service and the
 * store share state across these steps, so the test logs out at the end.
 */
package com.alibaba.wukong.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.LoginParam;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The in-memory IM engine: messages in time order, others' messages unread until reset. */
@RunWith(RobolectricTestRunner.class)
public class IMEngineTest {

    /**
     * Callback that keeps only the last success value or exception code; the asserts read it right
     * after each call returns.
     */
    private static class Result<T> implements Callback<T> {
        T value;
        String code;

        @Override
        public void onSuccess(T result) {
            value = result;
        }

        @Override
        public void onException(String code, String reason) {
            this.code = code;
        }

        @Override
        public void onProgress(T data, int progress) {
        }
    }

    @Test
    public void keepsMessagesInTimeOrderAndCountsOthersMessagesUnread() {
        AuthService auth = AuthService.getInstance();
        auth.init(RuntimeEnvironment.getApplication());
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class)
                .createConversation(created, "chat", null, null, Conversation.TYPE_SINGLE, 2L);
        // Without a login the call fails, and only the exception code, 101001, is set.
        assertEquals("101001", created.code);

        LoginParam login = new LoginParam();
        login.openId = 1;
        login.appKey = "app";
        login.secretToken = "token";
        auth.login(login, null);
        // A fresh callback so the earlier exception code cannot carry into this check.
        created = new Result<>();
        IMEngine.getIMService(ConversationService.class)
                .createConversation(created, "chat", null, null, Conversation.TYPE_SINGLE, 2L);
        Conversation conversation = created.value;
        assertNotNull(conversation);
        String cid = conversation.conversationId();

        IMStore store = IMStore.getInstance();
        // Added out of time order (3000, 1000, 2000); sender 1 matches the logged-in openId,
        // sender 2 is the other party.
        store.addMessage(new MessageImpl(cid, 2, 3000, new MessageContent.TextContent("third")));
        store.addMessage(new MessageImpl(cid, 2, 1000, new MessageContent.TextContent("first")));
        store.addMessage(new MessageImpl(cid, 1, 2000, new MessageContent.TextContent("mine")));
        // Store updates are handled on the main looper, so it is drained before listing.
        shadowOf(Looper.getMainLooper()).idle();

        Result<List<Message>> listed = new Result<>();
        conversation.listPreviousMessages(null, 10, listed);
        List<String> texts = new ArrayList<>();
        for (Message m : listed.value) {
            texts.add(((MessageContent.TextContent) m.messageContent()).text());
        }
        // Sorted by time: 1000 "first", 2000 "mine", 3000 "third".
        assertEquals(List.of("first", "mine", "third"), texts);
        assertEquals("third", ((MessageContent.TextContent) conversation.latestMessage().messageContent()).text());
        // Only the two messages from sender 2 count; the one from openId 1 does not.
        assertEquals(2, conversation.unreadMessageCount());

        conversation.resetUnreadCount();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, conversation.unreadMessageCount());
        auth.logout();
    }
}
