/*
 * One process-wide map from message id to override: pages set or clear an entry by id, and the
 * menu code looks it up by the message.
 */
package unnamed;

import com.alibaba.wukong.im.Message;

import java.util.concurrent.ConcurrentHashMap;

/** The menus set for single messages (by message id) by the pages that show them. */
public final class MenuOverrideManager {

    private static final MenuOverrideManager INSTANCE = new MenuOverrideManager();

    private final ConcurrentHashMap<Long, MenuOverride> overrides = new ConcurrentHashMap<>();

    private MenuOverrideManager() {
    }

    public static MenuOverrideManager getInstance() {
        return INSTANCE;
    }

    public void setOverride(long messageId, MenuOverride override) {
        // A ConcurrentHashMap cannot hold null values, so null clears the message's entry.
        if (override == null) {
            overrides.remove(messageId);
        } else {
            overrides.put(messageId, override);
        }
    }

    public MenuOverride getOverride(Message message) {
        // A null message has no override.
        return message == null ? null : overrides.get(message.messageId());
    }
}
