/*
 * Each change is passed, synchronously and in service order, to every Listener that ServiceLocator
 * returns at that moment; all of them get the same conversation and list instances.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

/** Tells the registered {@link Listener}s that a chat list changed. */
public final class MessageListObserver {

    public interface Listener {
        void onListChanged(Conversation conversation, List<Message> messages);
    }

    private MessageListObserver() {
    }

    public static void onListChanged(Conversation conversation, List<Message> messages) {
        for (Listener listener : ServiceLocator.getInstance().getServices(Listener.class)) {
            listener.onListChanged(conversation, messages);
        }
    }
}
