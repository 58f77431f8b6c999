// Stand-in for the diagnostic message channel: messages are queued and written to the log in order;
// sendNow writes out the queue and the message at once.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class MessageSender {
    private static final MessageSender INSTANCE = new MessageSender();
    private final List<MessageParams> queue = new ArrayList<>();

    public static MessageSender get() {
        return INSTANCE;
    }

    public synchronized void send(MessageParams params) {
        queue.add(params);
    }

    public synchronized void sendNow(MessageParams params) {
        queue.add(params);
        for (MessageParams p : queue) {
            Logger.log(p.module, p.tag, p.code + " " + p.message);
        }
        queue.clear();
    }
}
