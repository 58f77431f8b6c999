/*
 * Stores messages straight into IMStore, idles the main looper so queued work runs, and reads the
 * posted notifications through Robolectric's NotificationManager shadow. Notification ids are
 * taken relative to IMNotificationManager's requestCodeCounter, read just before the first
 * message, because that counter is shared state other tests may already have advanced. Each test
 * first signs in as uid 1, so messages from sender 1 are the user's own. The meeting test also
 * sets config switches and starts a test conference, and it undoes both in a finally block.
 */
package com.alibaba.android.dingtalkim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalkbase.notification.DtChannel;
import com.alibaba.android.dingtalkbase.notification.DtChannelUtils;
import com.alibaba.android.dingtalkim.notification.IMNotificationManager;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ControlService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Message;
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

    /**
     * The current time is the message timestamp; without the idle, the assertions would run before
     * the work queued on the main looper.
     */
    private static void receive(String cid, long sender, String text) {
        IMStore.getInstance().addMessage(new MessageImpl(cid, sender, System.currentTimeMillis(), new MessageContent.TextContent(text)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachChatGetsItsOwnNotificationIdInTurnAndOwnMessagesDoNotNotify() {
        ImTestSupport.login(1);
        // Both single chats are stored with titles before any message arrives for them.
        for (String cid : new String[]{"1:22", "1:33"}) {
            ConversationImpl c = new ConversationImpl(cid, Conversation.TYPE_SINGLE);
            c.mTitle = "chat " + cid;
            IMStore.getInstance().putConversation(c);
        }
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        // The first chat to receive a message gets this value as its notification id, and the next
        // new chat gets one more; with a counter of 5, "1:22" posts under 5 and "1:33" under 6.
        int first = IMNotificationManager.getInstance().requestCodeCounter;
        receive("1:22", 2, "hello");
        Notification n = notifications.getNotification(first);
        assertNotNull(n);
        assertEquals("hello", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        receive("1:33", 3, "hi");
        assertNotNull(notifications.getNotification(first + 1));
        // A second message in "1:22" replaces the text of notification first instead of taking a
        // new id.
        receive("1:22", 2, "again");
        assertEquals("again", notifications.getNotification(first).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sender 1 is the signed-in uid, so this message leaves first + 1 at "hi" and posts
        // nothing under first + 2.
        receive("1:33", 1, "my own");
        assertEquals("hi", notifications.getNotification(first + 1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(notifications.getNotification(first + 2));
    }

    @Test
    public void aGroupWithoutATitleNotifiesUnderTheSendersNickInTheGroup() {
        ImTestSupport.login(1);
        // The nanoTime suffix gives a fresh cid on each run; no title is set, so the title has to
        // come from somewhere else.
        ConversationImpl group = new ConversationImpl("untitled-" + System.nanoTime(), Conversation.TYPE_GROUP);
        IMStore.getInstance().putConversation(group);
        // Member 44's nick in this group is set before the message arrives, and it becomes the
        // notification title.
        IMEngine.getIMService(GroupNickService.class).setGroupNick(group.conversationId(), 44, "Captain", null);
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        int code = IMNotificationManager.getInstance().requestCodeCounter;
        receive(group.conversationId(), 44, "ahoy");
        assertEquals("Captain", notifications.getNotification(code).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void aMeetingReminderOrAChatMessageInTheRunningMeetingsChatLeadsBackToTheMeetingWithoutSound() throws Exception {
        ImTestSupport.login(1);
        // Turns both schedule-message switches on; setSwitches(null) in the finally block brings
        // back the service's own values.
        ImTestSupport.setSwitches(GaeaSwitches.on("schedule_message_android", "schedule_message_notification_android"));
        ConversationImpl chat = new ConversationImpl("meeting-chat-1", Conversation.TYPE_GROUP);
        chat.mTitle = "standup chat";
        IMStore.getInstance().putConversation(chat);
        // Starts the test conference engine as user "1" and calls into a meeting named "standup".
        ConfTestEngine.init("1");
        IConfSession meeting = ConfTestEngine.call("standup");
        try {
            // Links the meeting to the chat through the chat_conversation_id extension; the update
            // completes later, so waitFor polls the conference info until the cid shows up,
            // failing after 5 s.
            meeting.getAPI(ControlService.class).updateConfExtensionNoAuth("chat_conversation_id", "meeting-chat-1", new ConfTestEngine.Result());
            ImTestSupport.waitFor(() -> String.valueOf(meeting.getConfInfo().getExtInfo()).contains("meeting-chat-1"));

            // The reminder is added directly instead of through receive, so the local-push flag
            // and source-app id can be set on it first.
            MessageImpl reminder = new MessageImpl("meeting-chat-1", 2, System.currentTimeMillis(), new MessageContent.TextContent("standup in 5 minutes"));
            reminder.mExtension.put("enable_local_push", "1");
            reminder.mMsgSrcApp = new Message.MsgSrcApp();
            reminder.mMsgSrcApp.id = "/dt/lippi-yellowfish:scheduleMessageSysMessage:im";
            IMStore.getInstance().addMessage(reminder);
            shadowOf(Looper.getMainLooper()).idle();
            // and a chat message there too
            receive("meeting-chat-1", 2, "joining now");

            // Each text is found by scanning all posted notifications for a matching EXTRA_TEXT;
            // if none matches, n stays null and the next assertion throws.
            for (String text : new String[]{"standup in 5 minutes", "joining now"}) {
                Notification n = null;
                for (Notification posted : shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                        .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                    if (text.equals(String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                        n = posted;
                    }
                }
                assertEquals("to_conference", shadowOf(n.contentIntent).getSavedIntent().getData().getQueryParameter("to_page"));
                // Android 12 and later refuse a PendingIntent without a mutability flag
                assertTrue(shadowOf(n.contentIntent).isImmutable());
                // Both notifications go to the Mute channel, which is what "without sound" in the
                // test name checks.
                assertEquals(DtChannelUtils.channelId(RuntimeEnvironment.getApplication(), DtChannel.Mute), n.getChannelId());
            }
        } finally {
            // Leaving the meeting and resetting the switches run even when an assertion fails, so
            // the next test starts without either.
            meeting.leave();
            ImTestSupport.setSwitches(null);
        }
    }
}
