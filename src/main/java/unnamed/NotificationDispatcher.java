/*
 * Turns one IM message into a posted system notification. The conversation id gives a request code
 * that also serves as the notification id. The title may be swapped for a resolved sender name.
 * The builder goes to IMNotificationManager's builder config before the channel and badge number
 * are adjusted. Once the system NotificationManager has posted it, the optional config is called
 * back with the same id, count and notification. The class keeps no state beyond its one shared
 * instance.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.notification.DtChannel;
import com.alibaba.android.dingtalkbase.notification.DtChannelUtils;
import com.alibaba.android.dingtalkbase.notification.DtNotificationBuilder;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.notification.IMNotificationManager;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * Posts the notification of a conversation's new message: titled with the group's title, or in a
 * single chat with the sender's name; the text is the message's; the number is the unread count.
 * Its look, tap intent, sound and channel are IMNotificationManager's message notification config
 * (silent in do-not-disturb or a meeting); a message that is not new goes silent.
 * One notification per conversation, under the conversation's request code.
 */
public final class NotificationDispatcher {

    private static final NotificationDispatcher INSTANCE = new NotificationDispatcher();

    private NotificationDispatcher() {
    }

    public static NotificationDispatcher getInstance() {
        return INSTANCE;
    }

    public void showNotification(Context context, Message message, boolean newMessage, int unreadCount,
                                 IMNotificationManager.IMNotificationManagerConfig config) {
        Conversation conversation = message.conversation();
        // A message whose conversation is null has no id to key the notification by, so nothing is
        // posted.
        if (context == null || conversation == null) {
            return;
        }
        String cid = conversation.conversationId();
        int requestCode = IMNotificationManager.getInstance().getMessageRequestCode(cid);
        String title = conversation.title();
        // The sender's name is used in single chats and also in groups with an empty title; if the
        // resolved name is not valid, the conversation title stays, even when empty.
        if (conversation.type() == Conversation.TYPE_SINGLE || TextUtils.isEmpty(title)) {
            NameToShowItem sender = NameToShowFetcher.resolve(cid, message.senderId(), IMInterface.getInstance()
                    .getNameScheme(conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.NOTIFICATION));
            if (sender.isValid()) {
                title = sender.nameToShow;
            }
        }
        DtNotificationBuilder builder = DtNotificationBuilder.create(context, DtChannel.Message);
        IMNotificationManager.setTitleAndText(builder, title, textOf(context, message));
        // The config step runs before the channel swap below, so for a message that is not new the
        // Mute channel is the last one set on the builder.
        IMNotificationManager.getInstance().getBuilderConfig().onNotificationBuilderConfig(builder, message);
        if (!newMessage) {
            builder.setChannelId(DtChannelUtils.channelId(context, DtChannel.Mute));
        }
        // The unread count is set only where BadgeUtils reports that badge numbers are supported.
        if (BadgeUtils.isBadgeNumberSupported()) {
            builder.setNumber(unreadCount);
        }
        Notification notification = builder.build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the system service nothing is posted, and the config callback is skipped as
        // well.
        if (nm == null) {
            return;
        }
        nm.notify(requestCode, notification);
        if (config != null) {
            config.onNotificationShowCompleted(requestCode, null, unreadCount, notification, message);
        }
    }

    /**
     * A text message shows its own text and a linked message its title; any other content, or a
     * null one, falls back to the generic new-message string.
     */
    private static String textOf(Context context, Message message) {
        MessageContent content = message.messageContent();
        if (content instanceof MessageContent.TextContent) {
            return ((MessageContent.TextContent) content).text();
        }
        if (content instanceof MessageContent.LinkedContent) {
            return ((MessageContent.LinkedContent) content).title();
        }
        return context.getString(R.string.im_notification_new_message);
    }
}
