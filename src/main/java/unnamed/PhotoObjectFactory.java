package unnamed;

import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;

/** Makes the photo browser's objects from chat image messages. */
public final class PhotoObjectFactory {

    private PhotoObjectFactory() {
    }

    /** The photo at url, tagged with its message's id and sender. */
    public static PhotoObject create(Message message, String url) {
        PhotoObject photo = new PhotoObject();
        photo.url = url;
        photo.extension = new HashMap<>();
        if (message != null) {
            photo.extension.put("msg_id", String.valueOf(message.messageId()));
            photo.extension.put("sender_id", String.valueOf(message.senderId()));
        }
        return photo;
    }

    /** The photo a message's image content holds; thumbnail true uses it as the small url too. */
    public static PhotoObject createFromMessage(Message message, boolean thumbnail) {
        String url = null;
        if (message != null && message.messageContent() instanceof MessageContent.ImageContent) {
            url = ((MessageContent.ImageContent) message.messageContent()).url();
        }
        PhotoObject photo = create(message, url);
        if (thumbnail) {
            photo.smallUrl = url;
        }
        return photo;
    }

    public static void bindConversation(PhotoObject photo, Conversation conversation) {
        if (photo == null || conversation == null) {
            return;
        }
        if (photo.extension == null) {
            photo.extension = new HashMap<>();
        }
        photo.extension.put("cid", conversation.conversationId());
    }
}
