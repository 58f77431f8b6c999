package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.notification.DtChannel;
import com.alibaba.android.dingtalkbase.notification.DtNotificationBuilder;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.notification.IMNotificationManager;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the notification of a conversation's new message: titled with the group's title, or in a
 * single chat with the sender's name; the text is the message's; the number is the unread count.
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
        if (context == null || conversation == null) {
            return;
        }
        String cid = conversation.conversationId();
        int requestCode = IMNotificationManager.getInstance().getMessageRequestCode(cid);
        String title = conversation.title();
        if (conversation.type() == Conversation.TYPE_SINGLE || TextUtils.isEmpty(title)) {
            NameToShowItem sender = NameToShowFetcher.resolve(cid, message.senderId(), IMInterface.getInstance()
                    .getNameScheme(conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.NOTIFICATION));
            if (sender.isValid()) {
                title = sender.nameToShow;
            }
        }
        DtNotificationBuilder builder = DtNotificationBuilder.create(context, newMessage ? DtChannel.Message : DtChannel.Mute);
        IMNotificationManager.setTitleAndText(builder, title, textOf(context, message));
        builder.setSmallIcon(R.drawable.notification_icon_small).setWhen(message.createdAt()).setAutoCancel(true);
        if (BadgeUtils.isBadgeNumberSupported()) {
            builder.setNumber(unreadCount);
        }
        Map<String, String> query = new HashMap<>();
        query.put("to_page", "to_chat");
        query.put("cid", cid);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlUtils.appendQuery(MainModuleInterface.getInstance().getChatPageUrl(), query)));
        intent.setPackage(context.getPackageName());
        builder.setContentIntent(PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        Notification notification = builder.build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        nm.notify(requestCode, notification);
        if (config != null) {
            config.onNotificationShowCompleted(requestCode, null, unreadCount, notification, message);
        }
    }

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
