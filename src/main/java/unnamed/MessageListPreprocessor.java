package unnamed;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Iterator;
import java.util.List;

/** Readies a batch before it enters a chat list: empty entries are dropped. */
public final class MessageListPreprocessor {

    private MessageListPreprocessor() {
    }

    public static void process(Conversation conversation, List<Message> messages) {
        if (messages == null) {
            return;
        }
        Iterator<Message> iterator = messages.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == null) {
                iterator.remove();
            }
        }
    }
}
