package unnamed;

import com.alibaba.wukong.im.Message;

/**
 * Message events of the chat: a message created on this device before it is sent.
 */
public final class MessageEventBus {
    private static final MessageEventBus INSTANCE = new MessageEventBus();

    public static MessageEventBus getInstance() {
        return INSTANCE;
    }

    public void onMessageCreate(Message message) {
        Logger.log("im", "MessageEventBus", "created " + (message == null ? null : message.localId()));
    }
}
