package com.alibaba.android.dingtalkim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.alibaba.android.dingtalkim.notification.IMNotificationManager;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** New messages of others notify, one notification per conversation, as the app started them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private static void receive(String cid, long sender, String text) {
        IMStore.getInstance().addMessage(new MessageImpl(cid, sender, System.currentTimeMillis(), new MessageContent.TextContent(text)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachChatGetsItsOwnNotificationIdInTurnAndOwnMessagesDoNotNotify() {
        ImTestSupport.login(1);
        for (String cid : new String[]{"1:22", "1:33"}) {
            ConversationImpl c = new ConversationImpl(cid, Conversation.TYPE_SINGLE);
            c.mTitle = "chat " + cid;
            IMStore.getInstance().putConversation(c);
        }
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        int first = IMNotificationManager.getInstance().requestCodeCounter;
        receive("1:22", 2, "hello");
        Notification n = notifications.getNotification(first);
        assertNotNull(n);
        assertEquals("hello", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        receive("1:33", 3, "hi");
        assertNotNull(notifications.getNotification(first + 1));
        receive("1:22", 2, "again");
        assertEquals("again", notifications.getNotification(first).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        receive("1:33", 1, "my own");
        assertEquals("hi", notifications.getNotification(first + 1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(notifications.getNotification(first + 2));
    }

    @Test
    public void aGroupWithoutATitleNotifiesUnderTheSendersNickInTheGroup() {
        ImTestSupport.login(1);
        ConversationImpl group = new ConversationImpl("untitled-" + System.nanoTime(), Conversation.TYPE_GROUP);
        IMStore.getInstance().putConversation(group);
        IMEngine.getIMService(GroupNickService.class).setGroupNick(group.conversationId(), 44, "Captain", null);
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        int code = IMNotificationManager.getInstance().requestCodeCounter;
        receive(group.conversationId(), 44, "ahoy");
        assertEquals("Captain", notifications.getNotification(code).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
