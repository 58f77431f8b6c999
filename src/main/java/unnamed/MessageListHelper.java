/*
 * Handlers are fetched from ServiceLocator on every call, so one registered later is used from its
 * next call on. The public loadHandler combines them: a load goes to the handlers in service order
 * until one returns true, while an arrival goes to all of them.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

/**
 * Hands a chat list's loads and arrivals to the registered {@link LoadHandler}s. A handler that
 * takes a load puts the rows into the list itself.
 */
public final class MessageListHelper {

    public interface LoadHandler {
        boolean onMsgListLoad(Conversation conversation, List<Message> list, List<Message> newMessages,
                              Message conMessage, boolean appendHeader);

        void onNewMessagesAdded(Conversation conversation, List<Message> list, List<Message> added);
    }

    public final LoadHandler loadHandler = new LoadHandler() {
        @Override
        public boolean onMsgListLoad(Conversation conversation, List<Message> list, List<Message> newMessages,
                                     Message conMessage, boolean appendHeader) {
            for (LoadHandler handler : handlers()) {
                // Later handlers are not asked once one takes the load; false from here means no
                // handler took it.
                if (handler.onMsgListLoad(conversation, list, newMessages, conMessage, appendHeader)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onNewMessagesAdded(Conversation conversation, List<Message> list, List<Message> added) {
            for (LoadHandler handler : handlers()) {
                handler.onNewMessagesAdded(conversation, list, added);
            }
        }
    };

    private static List<LoadHandler> handlers() {
        return ServiceLocator.getInstance().getServices(LoadHandler.class);
    }

    /**
     * Same as calling loadHandler, so all handlers see the added messages.
     */
    public void onNewMessagesAdded(Conversation conversation, List<Message> list, List<Message> added) {
        loadHandler.onNewMessagesAdded(conversation, list, added);
    }
}
