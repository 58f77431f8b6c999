package unnamed;

import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages folded into one combined row of the chat list, oldest first. The row itself shows
 * the first of them.
 */
public final class MessageKey {
    private final List<Message> items = new ArrayList<>();

    public MessageKey(List<Message> items) {
        this.items.addAll(items);
    }

    public List<Message> getItems() {
        return items;
    }

    public Message getFirstItem() {
        return items.isEmpty() ? null : items.get(0);
    }

    public Message getLastItem() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public boolean contains(Message message) {
        return items.contains(message);
    }

    /** Puts a newer copy of one of the folded messages in place of the old one. */
    public void update(Message message) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(message)) {
                items.set(i, message);
                return;
            }
        }
    }

    private final java.util.Map<String, Object> extras = new java.util.HashMap<>();

    /** A value the fold's row keeps for itself (shown lines, animation state, senders). */
    public Object getExtra(String key) {
        return extras.get(key);
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }
}
