package unnamed;

import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.notification.IMNotificationManager;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;

import java.util.List;

/**
 * The arrival of messages: each new message of someone else goes to the IM notifications, unless
 * its conversation is the one open on screen.
 */
public final class MessageNotificationListener implements MessageListener {

    @Override
    public void onAdded(List<Message> messages, DataType dataType) {
        if (messages == null) {
            return;
        }
        for (Message message : messages) {
            if (message == null || message.creatorType() == Message.CreatorType.SELF
                    || (message.conversation() != null
                    && message.conversation().conversationId().equals(ChatMsgBaseActivity.getOpenConversationId()))) {
                continue;
            }
            IMNotificationManager.getInstance().showNotification(message, dataType == DataType.NORMAL);
        }
    }

    @Override
    public void onChanged(List<Message> messages) {
    }

    @Override
    public void onRemoved(List<Message> messages) {
    }
}
